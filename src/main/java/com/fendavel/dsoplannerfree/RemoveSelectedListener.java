/*
 * For any value, removes from the list every entry whose second field is true, then unregisters
 * the owner's local receiver and refreshes its sky view if one exists.
 */
package com.fendavel.dsoplannerfree;

import java.util.Iterator;

class RemoveSelectedListener implements ValueListener {
	final SortableList items;
	final ObservationListActivity owner;

	RemoveSelectedListener(ObservationListActivity owner, SortableList items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onValue(String choice) {
		// Removal goes through the iterator so the loop can keep walking the same list while
		// deleting from it.
		Iterator it = items.iterator();
		while (it.hasNext()) {
			SelectableEntry item = (SelectableEntry) it.next();
			if (((Boolean) item.second).booleanValue()) {
				it.remove();
			}
		}
		owner.unregisterLocalReceiver();
		if (owner.skyView != null) {
			owner.skyView.refreshObjects();
		}
	}
}
