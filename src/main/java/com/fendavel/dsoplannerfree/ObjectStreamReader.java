package com.fendavel.dsoplannerfree;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a list written by DataResultWriter: readNext gives the list name, read the next record
 * (built by ResultParser from its type code and payload), an EOFException the end.
 */
public class ObjectStreamReader implements DataSource {
	private final DataInputStream in;

	public ObjectStreamReader(InputStream stream) {
		in = new DataInputStream(new BufferedInputStream(stream));
	}

	@Override
	public void open() {
	}

	@Override
	public String readNext() throws IOException {
		return in.readUTF();
	}

	@Override
	public Object read(StoreError errorOut) throws IOException {
		int type = in.readInt();
		byte[] payload = new byte[in.readInt()];
		in.readFully(payload);
		Object item = ResultParser.getInstance().readObject(type, new DataInputStream(new ByteArrayInputStream(payload)));
		if (item == null) {
			errorOut.code = 3;
		}
		return item;
	}

	@Override
	public void close() {
		try {
			in.close();
		} catch (IOException e) {
		}
	}
}
