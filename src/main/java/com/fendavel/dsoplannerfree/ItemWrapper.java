/*
 * Wraps a CatalogEntry and records in count which constructor built it, for use in toString.
 */
package com.fendavel.dsoplannerfree;

public class ItemWrapper extends AbstractBase {
	int count = 0;
	CatalogEntry item = null;
	private static final String labelTwo = StringDecoder.decode("k<wTL1", 87);
	private static final String labelOne = StringDecoder.decode("p&psZpwp9dpw4$F", 41);
	private static final String countSuffix = StringDecoder.decode("/o8)OD8V ", 72);
	private static final String countPrefix = StringDecoder.decode("S!xTyx0xK}xbDxKGt@F0GyaIu", 16);

	public ItemWrapper() {
		this.item = new CatalogEntry();
		// The no-argument constructor sets count to 1 and supplies a fresh CatalogEntry, so item
		// is not null.
		count = 1;
	}

	// end ItemWrapper.new()
	public ItemWrapper(CatalogEntry ei) {
		this.item = ei;
		// Here count is 2 and item is whatever the caller passed, possibly null.
		count = 2;
	}

	// end ItemWrapper.new()

	@Override
	public String toString() {
		// Joins the prefix, the count, the suffix, the item's own string form and a closing
		// bracket.
		String result = countPrefix 
				+ count
				+ countSuffix + item
				+ "]";
		return result;
	}

	// end toString()
	public CatalogEntry getItem() {
		return this.item;
	}

	// end getItem()
}
