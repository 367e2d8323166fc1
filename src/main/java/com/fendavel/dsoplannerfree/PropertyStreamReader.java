/*
 * Reads a sequence of property entries from either an InputStream or a String, using a
 * PropertyParser fed by a line reader or a character iterator. Each read() parses one entry into a
 * map and converts it through the ResultParser singleton, using the DefaultOptions handler when
 * one was supplied. When conversion fails or yields null, details go into the caller's StoreError.
 * The strict and lenient flags are passed straight into each conversion, so they only affect reads
 * made after they are enabled.
 */
package com.fendavel.dsoplannerfree;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

class PropertyStreamReader implements DataSource {

    /**
     * Set only by the InputStream constructors. It stays null for a string source, which is why
     * close() checks it.
     */
    BufferedReader reader;

    PropertyParser lineReader;

    private DefaultOptions handler = null;

    private boolean strictMode = false;

    private boolean lenientMode = false;

    int lineNumber = 0;

    private boolean closed = false;

    /**
     * One-based position of the next entry, written to StoreError.column so a failure can be
     * traced to its entry.
     */
    private int objectIndex = 1;

    // 1 for a stream source, 2 for a string source
    int sourceType;

    String sourceText;

    int depth = 0;

    public PropertyStreamReader(InputStream is) {
        this.reader = new BufferedReader(new InputStreamReader(is));
        this.sourceType = 1;
        // A stream source parses through a line-based character reader over the buffered reader.
        this.lineReader = new PropertyParser(this, new LineCharReader(this, reader));
    }

    public PropertyStreamReader(String str) {
        this.sourceText = str;
        // A string source iterates the characters directly and leaves reader null.
        this.lineReader = new PropertyParser(this, new CharSequenceIterator(this, str));
        this.sourceType = 2;
    }

    public PropertyStreamReader(InputStream is, DefaultOptions h) {
        // The delegating constructors build the parser first and then attach the handler used by
        // read().
        this(is);
        this.handler = h;
    }

    public PropertyStreamReader(String str, DefaultOptions h) {
        this(str);
        this.handler = h;
    }

    @Override
    public void open() {
    }

    @Override
    public String readNext() {
        return "";
    }

    @Override
    public Object read(StoreError loc) throws IOException {
        // End of input is signalled only when the map is empty and eof is set. A last entry that
        // still has data is returned, and the EOFException comes on the following call.
        ParseAnswer ret = lineReader.parse();
        if (ret.map.isEmpty() && ret.eof) {
            throw new EOFException();
        }

        Object result;
		try {
	        // With no handler the plain conversion is used. Otherwise the handler is passed along
	        // to receive callbacks during conversion.
	        if (handler == null) {
				result = ResultParser.getInstance().parseResult(ret.map, loc, strictMode, lenientMode);
	        } else {
	            result = ResultParser.getInstance().parseResultWithListener(ret.map, loc, handler, strictMode, lenientMode);
	        }
		} catch (Exception ex) {
			// Any conversion exception is turned into an error record instead of being thrown. The
			// error gets the raw line, the entry index and code 1, and the method returns null.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			ex.printStackTrace(ps);
			loc.lineText = ret.line;
			loc.column = objectIndex;
			loc.code = 1;
			objectIndex++;
			return null;
		}
        // A null result without an exception records the line and index too, but leaves the error
        // code unchanged.
        if (result == null) {
            loc.lineText = ret.line;
            loc.column = objectIndex;
        }
        // objectIndex starts at 1 and advances past every entry, including those whose parsing threw.
        objectIndex++;
        return result;
    }

    @Override
    public void close() {
    	// A string-based reader has no stream to close. An IOException from close is ignored.
    	if ( reader !=null) {
        try {
            reader.close();
        } catch (IOException e) {
        }
    	}
    }

    /**
     * Takes effect only for entries read after this call.
     */
    public void enableStrictMode() {
        strictMode = true;
    }

    public void enableLenientMode() {
        lenientMode = true;
    }
}
