package com.fendavel.dsoplannerfree;

/**
 * Holds a copy of an equipment entry, so an edit dialog changes the copy and not the listed one.
 */
class ItemHolder {
	final LocationRecord item;

	ItemHolder(LocationRecord record) {
		item = new LocationRecord(record.id, record.name, record.ra, record.dec, record.constellation, record.note);
	}

	LocationRecord getItem() {
		return item;
	}
}
