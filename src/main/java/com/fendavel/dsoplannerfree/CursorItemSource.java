package com.fendavel.dsoplannerfree;

import android.database.Cursor;

/**
 * Exposes the rows of a cursor as an ItemSource; each row is read into an object by the data store.
 */
class CursorItemSource implements ItemSource {
	private final Cursor cursor;
	private final ObjectDao store;

	CursorItemSource(Cursor cursor, ObjectDao store) {
		this.cursor = cursor;
		this.store = store;
	}

	@Override
	public int size() {
		return cursor.getCount();
	}

	@Override
	public Object get(int i) {
		cursor.moveToPosition(i);
		return store.fromCursor(cursor);
	}
}
