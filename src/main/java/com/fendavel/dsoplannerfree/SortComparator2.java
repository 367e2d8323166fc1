package com.fendavel.dsoplannerfree;

import java.util.Comparator;

/**
 * Orders ObservationRecord items by timestamp, with owner.timeSortOrder setting the direction. Any other
 * pair of types throws ClassCastException.
 */
class SortComparator2 implements Comparator<Object> {
	@Override
	public int compare(Object o1, Object o2) {
		if (o1 instanceof ObservationRecord && o2 instanceof ObservationRecord) {
			ObservationRecord n1 = (ObservationRecord) o1;
			ObservationRecord n2 = (ObservationRecord) o2;
			if (n1.timestamp == n2.timestamp)	return 0;
			else if (n1.timestamp < n2.timestamp) return owner.timeSortOrder *
					(-1);
			else return owner.timeSortOrder;
		} else {
			throw new ClassCastException();
		}
	}
	SortComparator2(NoteListActivity a) { owner = a; }
	final NoteListActivity owner;
}
