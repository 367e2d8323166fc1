package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Objects to add to (or, with remove set, take from) an observation list. Selection entries are
 * unwrapped to their objects, so the list receives the objects themselves.
 */
class ChangeSet implements IterableSource {

	final List items = new ArrayList();
	final boolean remove;

	ChangeSet(List entries, boolean remove) {
		this.remove = remove;
		for (Object o : entries) {
			items.add(o instanceof SelectableEntry ? ((SelectableEntry) o).first : o);
		}
	}

	ChangeSet(List entries) {
		this(entries, false);
	}

	@Override
	public Iterator iterator2() {
		return items.iterator();
	}
}
