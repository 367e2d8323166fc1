/*
 * Loads every item from DsoDatabase once, at construction, and serves iterators over that loaded
 * list.
 */
package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DsoItemSource implements IterableSource {
	List items = new ArrayList();

	public DsoItemSource() {
		DsoDatabase db = new DsoDatabase();
		// The database is opened, read in full and closed within the constructor, so later
		// iteration never touches it.
		db.open();
		items = db.getAll();
		db.close();
	}

	// end DsoItemSource.new()

	@Override
	public Iterator iterator2() {
		return items.iterator();
	}
	// end iterator()
}
