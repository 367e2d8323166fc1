package com.fendavel.dsoplannerfree;

import java.util.Comparator;

class SortComparator3 implements Comparator {
	final NoteListActivity owner;

	SortComparator3(NoteListActivity activity) {
		owner = activity;
	}

	@Override
	public int compare(Object o1, Object o2) {
		if (o1 instanceof NoteItem &&
				o2 instanceof NoteItem) {
			NoteItem v1 = (NoteItem)o1;
			NoteItem v2 = (NoteItem)o2;
			// nameSortOrder scales the result: 1 sorts names ascending, -1 descending, and 0 makes
			// every pair equal.
			return v1.name.compareTo(v2.name)*owner.nameSortOrder;
		} else {
			// Anything but two NoteItem objects is rejected.
			throw new ClassCastException();
		}
	}
}
