/*
 * Copies one file from a source directory to a destination directory, either under the same name
 * or under a new one, and reports success as a boolean.
 */
package com.fendavel.dsoplannerfree;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {
	String sourceName;
	String destName;
	String sourceDir;
	String destDir;

	public FileCopier(String sourcePath, String sourceFileName, String destDir) {
		this.sourceDir = sourcePath;
		this.sourceName = sourceFileName;
		this.destDir = destDir;
		this.destName = sourceFileName;
	}

	public FileCopier(String sourcePath, String sourceFileName, String destDir, String destFileName) {
		this.sourceDir = sourcePath;
		this.sourceName = sourceFileName;
		this.destDir = destDir;
		this.destName = destFileName;
	}

	/**
	 * Returns false when the source file does not exist or when any exception occurs while
	 * opening, reading or writing. Returns true once the whole input has been written.
	 */
	public boolean copyFile() {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			File sourceFile = new File(sourceDir, sourceName);
			if (sourceFile.exists()) {
				File destFile = new File(destDir, destName);
				inputStream = new BufferedInputStream(new FileInputStream(sourceFile));
				outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
				byte[] buffer = new byte[1024];
				int count;
				// Copies in chunks of up to 1024 bytes until read signals end of stream; a
				// 2500-byte file takes writes of 1024, 1024 and 452 bytes.
				while ((count = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, count);
				}
			} else {
				try {
					outputStream.flush();
					outputStream.close();
					inputStream.close();
				} catch (Exception ex) {
				}
				return false;
			}
		} catch (Exception e) {
			return false;
		} finally {
			try {
				outputStream.close();
			} catch (Exception e) {
			}
			try {
				inputStream.close();
			} catch (Exception e) {
			}
		}
		return true;
	}
}
