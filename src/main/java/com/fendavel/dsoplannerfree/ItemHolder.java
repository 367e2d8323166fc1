package com.fendavel.dsoplannerfree;

/**
 * Holds a copy of an equipment entry, so an edit dialog changes the copy and not the listed one.
 */
class ItemHolder {
	final UserObject item;

	ItemHolder(UserObject record) {
		item = new UserObject(record.id, record.name, record.ra, record.dec, record.constellation, record.comment);
	}

	UserObject getItem() {
		return item;
	}
}
