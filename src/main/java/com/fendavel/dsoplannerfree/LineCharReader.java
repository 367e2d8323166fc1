/*
 * Character reader over a BufferedReader that hands out input one character at a time and restores
 * the newline that readLine strips. hasMore fetches a new line only after readChar has flagged the
 * current one as used up. Callers must call hasMore before each readChar, since readChar never
 * reads from the stream itself.
 */
package com.fendavel.dsoplannerfree;

import java.io.BufferedReader;
import java.io.IOException;

class LineCharReader implements CharReader {
	BufferedReader reader;
	String line;
	int index;
	boolean needsLine;
	boolean eof;
	final PropertyStreamReader outer;

	public LineCharReader(PropertyStreamReader segmentReader, BufferedReader in) {
		this.outer = segmentReader;
		eof = false;
		needsLine = true;
		reader = in;
	}

	@Override
	public boolean hasMore() throws IOException {
		boolean hasmore = false;
		
		if (!eof) {
			if (needsLine) {
				line = reader.readLine();
				index = 0;
				if (line == null) {
					eof = true;
				} else {
					// Appending '\n' guarantees that every line has at least one character, so an
					// empty input line still yields one newline.
					line = line + '\n';
					needsLine = false;
				}
			}
			
			if (!eof) {
				hasmore = true;
			}
		}

		return hasmore;
	}

	@Override
	public char readChar() {
		char c = 0;

		// The last character of a line marks that the next line must be read.
		if (index < line.length() - 1) {
			c = line.charAt(index++);
		} else {
			needsLine = true;
			// The final '\n' is returned without advancing index; the next hasMore call replaces
			// the line and resets index to 0.
			c = line.charAt(index);
		}

		return c;
	}
}
