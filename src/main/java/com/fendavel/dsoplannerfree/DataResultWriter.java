/*
 * ResultWriter over one DataOutputStream. It writes each line as a modified-UTF string, and each
 * source as a type code, a byte length and then the raw bytes. reset does nothing.
 */
package com.fendavel.dsoplannerfree;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DataResultWriter implements ResultWriter {
	private DataOutputStream out;

	public DataResultWriter(OutputStream out) {
		this.out = new DataOutputStream(out);
	}

	@Override
	public void reset() {
	}

	@Override
	public void writeLine(String line) throws IOException {
		out.writeUTF(line);
	}

	@Override
	public void write(CacheSource source) throws IOException {
		byte[] data = source.payload();
		
		// A source with a null payload writes nothing, not even its type code, so the stream holds
		// no record for it.
		if (data != null) {
			out.writeInt(source.getTypeCode());
			out.writeInt(data.length);
			out.write(data);
		}
	}
	
	@Override
	public void close() throws IOException {
		out.close();
	}
}
