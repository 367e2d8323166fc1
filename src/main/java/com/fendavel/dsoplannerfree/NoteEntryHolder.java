/*
 * Wraps a sky object so that two holders are equal when their objects share subtype and number,
 * which makes it usable as a hash key.
 */
package com.fendavel.dsoplannerfree;

class NoteEntryHolder {

	SkyObject entry;

	public NoteEntryHolder(SkyObject entry) {
		this.entry = entry;
	}

	@Override
	public String toString() {
		return "HolderA [obj=" + entry + "]";
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof NoteEntryHolder) {
			NoteEntryHolder noteEntryHolder = (NoteEntryHolder) o;
			// The other holder's entry must be non-null, or this throws NullPointerException.
			return noteEntryHolder.entry.getSubtype() == entry.getSubtype()
					&& noteEntryHolder.entry.getNumber() == entry.getNumber();
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal holders hash alike; subtype 2 with number 5
		// gives 2*37+5 = 79.
		return entry.getSubtype() * 37 + entry.getNumber();
	}
}
