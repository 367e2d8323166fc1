package com.fendavel.dsoplannerfree;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a list in the binary list format read by ObjectStreamReader: the list name (writeUTF),
 * then per record its type code, the payload length and the payload bytes.
 */
public class ObjectStreamWriter implements ResultWriter {
	private final DataOutputStream out;

	public ObjectStreamWriter(OutputStream stream) {
		out = new DataOutputStream(new BufferedOutputStream(stream));
	}

	@Override
	public void reset() {
	}

	@Override
	public void writeLine(String line) throws IOException {
		out.writeUTF(line == null ? "" : line);
	}

	@Override
	public void write(CacheSource obj) throws IOException {
		byte[] payload = obj.payload();
		out.writeInt(obj.getTypeCode());
		out.writeInt(payload.length);
		out.write(payload);
	}

	@Override
	public void close() throws IOException {
		out.flush();
	}
}
