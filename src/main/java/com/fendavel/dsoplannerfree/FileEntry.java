package com.fendavel.dsoplannerfree;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One entry of registry list 2: a catalog database. sequence numbers the entry (1000 for the
 * NGC/IC catalog, user databases from 1051), flags is the catalog id, title the shown name, body
 * the database file name and payload the extra-column options.
 */
public class FileEntry implements CacheSource {

	public int sequence;
	public int flags;
	public String title;
	public String body;
	public DefaultOptions payload;

	public FileEntry(int sequence, int flags, String title, String body, DefaultOptions payload) {
		this.sequence = sequence;
		this.flags = flags;
		this.title = title;
		this.body = body;
		this.payload = payload;
	}

	/**
	 * Reads the layout payload writes: sequence, flags, title, body, then the options.
	 */
	public FileEntry(DataInputStream stream) throws IOException {
		sequence = stream.readInt();
		flags = stream.readInt();
		title = stream.readUTF();
		body = stream.readUTF();
		payload = new DefaultOptions(stream);
	}

	@Override
	public int getTypeCode() {
		return 7;
	}

	@Override
	public Map attributes() {
		HashMap result = new HashMap();
		result.put(AppConstants.KEY_NAME, title);
		return result;
	}

	@Override
	public byte[] payload() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(sequence);
			dos.writeInt(flags);
			dos.writeUTF(title);
			dos.writeUTF(body);
			byte[] options = payload.toBytes();
			if (options == null) {
				return null;
			}
			dos.write(options);
		} catch (IOException e) {
			return null;
		}
		return baos.toByteArray();
	}

	@Override
	public String toString() {
		return title;
	}
}
