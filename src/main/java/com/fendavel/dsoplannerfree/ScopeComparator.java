package com.fendavel.dsoplannerfree;

import java.util.Comparator;

/**
 * Orders the telescopes of list 4 by name, ignoring case.
 */
class ScopeComparator implements Comparator {
	final TelescopeActivity owner;

	ScopeComparator(TelescopeActivity owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object first, Object second) {
		return String.valueOf(((ItemRecord) first).name).compareToIgnoreCase(String.valueOf(((ItemRecord) second).name));
	}
}
