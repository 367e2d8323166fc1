/*
 * Pairs an integer index with a SortableList and keeps a link to the owning ListRegistry.
 */
package com.fendavel.dsoplannerfree;

class RefEntry {
    int index;

    SortableList value;

    final ListRegistry owner;

    public RefEntry(ListRegistry owner, int index, SortableList value) {
		super();
		this.owner=owner;
		this.index = index;
		this.value = value;
	}
}
