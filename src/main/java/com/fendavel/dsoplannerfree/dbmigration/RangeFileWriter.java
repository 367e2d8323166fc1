package com.fendavel.dsoplannerfree.dbmigration;

import com.fendavel.dsoplannerfree.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * writes out a range of a given RandomAccessFile to a file, or skips over it.
 */
public class RangeFileWriter {
	private static final String ioErrorMessage = StringDecoder.decode("=giyZiG0ixcigxcO_c_PXi",0x3E);
	
	RandomAccessFile source;
	String fileName;
	long length;
	String directory;
	
	/**
	 * @param source a RandomAccessFile containing the data to be written
	 * @param fileName file to create
	 * @param length number of bytes to write to file
	 * @param filePath filepath of the directory to write the file in, or null to skip the bytes
	 */
	public RangeFileWriter(final RandomAccessFile source, final String fileName,
		final long length, final String filePath) {

		this.source = source;
		this.fileName = fileName;
		this.length = length;
		this.directory = filePath;
	}
	
	/**
	 * Write to the file.
	 * 
	 * @throws IOException if an error occurs writing the file
	 */
	public void writeToFile() throws IOException {
		OutputStream out = null;
		try {
			// A null directory means the range is only skipped by moving the file pointer. Nothing
			// is read or checked.
			if (this.directory == null) {
				// we're not actually writing anything, we're just skipping.
				final long fp = this.source.getFilePointer();
				this.source.seek(fp + this.length);
			} else {
				// write the file using the given directory and filename.
				final File file = new File(this.directory, this.fileName);
				out = new FileOutputStream(file);
				final byte[] bytes = new byte[2048];
				// Copies full 2048-byte blocks, then the tail. For example, 5000 bytes gives 2
				// blocks and a remainder of 904. The remainder is always below 2048, so the int
				// cast keeps it.
				final long bufferCount = this.length / bytes.length;
				final long remainder = this.length - (bytes.length * bufferCount);
				int sizeRead;
				for (long block = 0; block < bufferCount; block++) {
					sizeRead = this.source.read(bytes);
					// Any short read fails the whole copy. Bytes already written stay in the
					// output file.
					if (sizeRead != bytes.length) {
						throw new IOException(RangeFileWriter.ioErrorMessage);
					}
					out.write(bytes);
				}
				sizeRead = this.source.read(bytes, 0, (int) remainder);
				if (sizeRead != (int) remainder) {
					throw new IOException(RangeFileWriter.ioErrorMessage);
				}
				out.write(bytes, 0, sizeRead);
			}
		} finally {
			// The stream is closed on both success and failure. In skip mode there is no stream.
			if (out != null) {
				out.close();
			}
		}
	}
}
