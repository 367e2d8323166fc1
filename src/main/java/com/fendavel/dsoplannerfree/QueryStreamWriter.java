/*
 * Writes each record's attributes as one line, "&" followed by key=value; pairs in HashMap order,
 * while reset and writeLine do nothing. When a limit is given, a running count of key and value
 * characters across all records is capped at 65000. Past the cap, records are dropped and the
 * overflow is reported once, through a dialog task posted to the handler or an error added to the
 * ErrorLog.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

class QueryStreamWriter implements ResultWriter {
	
	private PrintStream out;
	private int lengthLimit = -1;
	private int unusedCount = 0;
	private boolean overflowReported = false;
	
	static final String overflowMessage =
		StringDecoder.decode("L22C}vxaCw2- #CLw'x6v^gI", 85);
	
	private ErrorLog listener;
	private Handler handler;
	
	int totalLength = 0;
	
	public QueryStreamWriter(OutputStream stream) {
		out = new PrintStream(stream);
	}
	
	public QueryStreamWriter(OutputStream stream, int lengthLimit,
			Handler handler) {
		this(stream);
		this.lengthLimit = lengthLimit;
		this.handler = handler;
	}
	
	public QueryStreamWriter(OutputStream stream, int lengthLimit,
			ErrorLog listener) {
		this(stream);
		this.lengthLimit = lengthLimit;
		this.listener = listener;
	}

	@Override
	public void reset() {
		// ignore
	}

	@Override
	public void writeLine(String line) {
		// ignore
	}

	@Override
	public void write(CacheSource record) {
		Map<String, String> attr = record.attributes();
		Map<String, String> out = new HashMap<String, String>();
		for (Map.Entry<String, String> pair : attr.entrySet()) {
			// Each semicolon in a value is written as two backslashes followed by a semicolon.
			String value = pair.getValue().replace(";", "\\\\;");
			out.put(pair.getKey(), value);
			totalLength += 
				pair.getKey().length() + value.length();
		}
		// Any lengthLimit above -1 just turns the cap on. The record is counted before this check,
		// so once the total passes 65000 every later record is dropped too.
		if (lengthLimit > -1 && totalLength > 65000) {
			if (!overflowReported) {
				overflowReported = true;
				if (handler != null) {
					handler.post(new ShowDialogTask(this));
				}
				if (listener != null) {
					StoreError sl =
						new StoreError(5, overflowMessage);
					listener.addError(sl);
				}
			}
		} else {
			this.out.print("&");
			for (Map.Entry<String, String> pair : out.entrySet()) {
				this.out.print(pair.getKey() + "=" + pair.getValue() 
						+ ";");
			}
			this.out.println();
		}
	}

	@Override
	public void close() {
		out.close();
	}
}
