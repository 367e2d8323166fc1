package com.fendavel.dsoplannerfree;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an observation list in the "&key=value;" text format: each parsed object comes back as an
 * unmarked list entry, as the other list readers return them.
 */
class TypedValueReader extends PropertyStreamReader {

	public TypedValueReader(InputStream is) {
		super(is);
	}

	public TypedValueReader(String str) {
		super(str);
	}

	/**
	 * Drops the first record, a header row.
	 */
	public void skipHeaderRow() throws IOException {
		lineReader.parse();
	}

	@Override
	public Object read(StoreError loc) throws IOException {
		Object result = super.read(loc);
		if (result instanceof SkyObject) {
			return new SelectableEntry((SkyObject) result, Boolean.FALSE);
		}
		return result;
	}
}
