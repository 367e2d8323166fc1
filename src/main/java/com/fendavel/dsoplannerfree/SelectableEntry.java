/*
 * Pairs a sky object with a selected flag and turns both into bytes for caching. Equality and hash
 * use only the object, so two entries that differ only in the flag are equal. The stream
 * constructor reads the layout that payload writes: flag, object type code, object bytes.
 */
package com.fendavel.dsoplannerfree;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SelectableEntry implements CacheSource {

	public SkyObject first;
	public Boolean second;

	public SelectableEntry(SkyObject o, Boolean selected) {
		first = o;
		second = selected;
	}
	
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof SelectableEntry) {
			SelectableEntry p2 = (SelectableEntry) o;
			SkyObject o2 = p2.first;
			return first == null ? o2 == null : first.equals(o2);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return first == null ? 0 : first.hashCode();
	}
	


	@SuppressWarnings("unchecked")
	public SelectableEntry(DataInputStream is) throws IOException {
		second = is.readBoolean();
		int type = is.readInt();
		// The type code chooses which object class the parser builds from the rest of the stream.
		first = (SkyObject) ResultParser.getInstance().readObject(type,is);
	}
	
	@Override
	public int getTypeCode() {
		return 2;
	}

	@Override
	public byte[] payload() {
		byte[] p = first.payload();
		// If the object has no bytes, the entry has none either.
		if (p == null)
			return null;
		// Eight is only a capacity hint; the header adds five bytes, one for the boolean and four
		// for the int.
		ByteArrayOutputStream os = new ByteArrayOutputStream(p.length+8);
		DataOutputStream dos = new DataOutputStream(os);
		try {
			dos.writeBoolean(second);
			dos.writeInt(first.getTypeCode());
			dos.write(p);
		} catch (IOException e) {
			return null;
		}
		byte[] buffer = os.toByteArray();
		return buffer;
	}

	@Override
	public Map attributes() {
		return toMap();
	}

	public HashMap toMap() {
		HashMap m = first.toPropertyMap();
		// Adds the flag as text, for example "true".
		m.put(AppConstants.SELECTED_FLAG_KEY, "" + second);
		return m;
	}
	
	@Override
	public String toString() {
		return first + " " + second;
	}


}
