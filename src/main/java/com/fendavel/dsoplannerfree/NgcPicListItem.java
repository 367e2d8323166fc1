/*
 * Describes one NGC picture by a numeric name code, a byte position and a size, and converts it to
 * and from a binary cache record. An item is built either from a file name and offsets or from a
 * stream. payload writes short, long and int in the same order the stream constructor reads them,
 * 14 bytes in all.
 */
package com.fendavel.dsoplannerfree;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * The image list item for NGC pics
 */
public  class NgcPicListItem implements CacheSource {
	
	short nameCode;

	long position;

	int size;
	
	public NgcPicListItem(String pname, long ppos, long psize) {
    this.nameCode = parseNameCode(pname);
    this.position = ppos;
    // The size is narrowed to int, so values above Integer.MAX_VALUE wrap.
    this.size = (int)psize;
  }

	/**
	 * Returns the file name, with the name code padded to four digits.
	 */
	public String getFileName() {
    String zeros = "", digits = String.valueOf(this.nameCode);
    // Pads to four digits: code 42 gives "0042.jpg", while a five-digit code gets no zeros.
    for (int i = 0; i < 4 - digits.length(); i++) { zeros += "0"; }
		return zeros + digits + ".jpg";
	}
	
	private short parseNameCode(String pfileName) {
		pfileName = pfileName.replace(".jpg", "");
    return (short)AppSettings.parseClamped(pfileName, 0, 0, 10000);
  }

	@Override
	public String toString() {
		return "NgcPicListItem [name=" + nameCode + ", pos=" + position + ", size=" + size + "]";
	}
	
	/**
	 * The read order must match the write order in payload; changing one needs the other.
	 */
	public NgcPicListItem(DataInputStream zis) throws IOException {
    this.nameCode = zis.readShort();
    this.position = zis.readLong();
    this.size = zis.readInt();
  }
		
	@Override
	public int getTypeCode() {
    return 18;
  }
	
	@Override
	public Map attributes() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Serializes name code, position and size; returns null on failure.
	 */
	@Override
	public byte[] payload() {
    ByteArrayOutputStream zbos = new ByteArrayOutputStream();
    DataOutputStream zos = new DataOutputStream(zbos);
    
    byte[] payload = null;
		try {
			zos.writeShort(this.nameCode);
			zos.writeLong(this.position);
			zos.writeInt(this.size);
		} catch (IOException e) {
			return payload;
		}
    payload = zbos.toByteArray();
    return payload;
  }
 
	public int getNameCode() {
      return this.nameCode;
    }
}
