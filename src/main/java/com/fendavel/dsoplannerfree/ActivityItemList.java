package com.fendavel.dsoplannerfree;

/**
 * A named list of selectable entries owned by an observation list activity.
 */
class ActivityItemList extends ItemList {
	final ObservationListActivity owner;
	
	/**
	 * Starts with an empty name. Entries are appended in call order, with no duplicate check.
	 */
	public ActivityItemList(ObservationListActivity q) {
		super("");
		owner = q;
	}
	

	public void addItem(SelectableEntry SelectableEntry) {
		items.add(SelectableEntry);
	}

	
}
