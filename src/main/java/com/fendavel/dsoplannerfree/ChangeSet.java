package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Objects (or selection entries) to add to an observation list, which takes both kinds; remove
 * marks a set meant for taking them out instead.
 */
class ChangeSet implements IterableSource {

	final List items = new ArrayList();
	final boolean remove;

	ChangeSet(List entries, boolean remove) {
		this.remove = remove;
		items.addAll(entries);
	}

	ChangeSet(List entries) {
		this(entries, false);
	}

	@Override
	public Iterator iterator2() {
		return items.iterator();
	}
}
