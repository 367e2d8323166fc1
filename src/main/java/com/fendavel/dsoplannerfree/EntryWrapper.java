/*
 * Wraps an ItemRecord and records how it was made: kind 1 for the fresh empty record from the
 * no-argument constructor, kind 2 for a record passed in.
 */
package com.fendavel.dsoplannerfree;

public class EntryWrapper extends AbstractBase {
	ItemRecord payload = null;
	int kind = 0;
	private static final String otherText = StringDecoder.decode("M5$+Kk", 43);
	private static final String extraText = StringDecoder.decode("RKEK5z0]KZKz0NW", 6);
	private static final String separatorText = StringDecoder.decode("M:g^>]g6F", 84);
	private static final String prefixText = StringDecoder.decode(",EPEo1mfE#Ej^Eov28q1vDm5C", 65);

	/** Creates a wrapper around a new, empty record */
	public EntryWrapper() {
		super();
		payload = new ItemRecord();
		kind = 1;
	}

	public EntryWrapper(ItemRecord payload) {
		super();
		this.payload = payload;
		kind = 2;
	}

	public String toString() {
		// A null payload prints as "null" through string concatenation.
		String str = prefixText + kind + separatorText + payload + "]";
		return str;
	}

	public ItemRecord getPayload() {
		return payload;
	}
}
