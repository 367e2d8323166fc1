/*
 * Orders ObservationRecord objects by comment text. owner.nameSortOrder multiplies the result, so
 * -1 reverses the order. Any other pair throws ClassCastException.
 */
package com.fendavel.dsoplannerfree;

import java.util.Comparator;

class SortComparator3 implements Comparator {
	final NoteListActivity owner;

	SortComparator3(NoteListActivity activity) {
		owner = activity;
	}

	@Override
	public int compare(Object o1, Object o2) {
		if (o1 instanceof ObservationRecord &&
				o2 instanceof ObservationRecord) {
			ObservationRecord v1 = (ObservationRecord)o1;
			ObservationRecord v2 = (ObservationRecord)o2;
			return v1.comment.compareTo(v2.comment)*owner.nameSortOrder;
		} else {
			// Anything but two ObservationRecord objects is rejected.
			throw new ClassCastException();
		}
	}
}
