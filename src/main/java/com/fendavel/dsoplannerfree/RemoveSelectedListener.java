package com.fendavel.dsoplannerfree;

import java.util.Iterator;

class RemoveSelectedListener implements StringCallback {
	final SortableList items;
	final ObservationListActivity owner;

	RemoveSelectedListener(ObservationListActivity owner, SortableList items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onAction(String choice) {
		// Entries are removed through the iterator, so the walk stays valid while selected items
		// are dropped.
		Iterator it = items.iterator();
		while (it.hasNext()) {
			SelectableItem item = (SelectableItem) it.next();
			if (((Boolean) item.selected).booleanValue()) {
				it.remove();
			}
		}
		owner.unregisterLocalReceiver();
		// The change listener is optional; when it is null, no notification is sent.
		if (owner.changeListener != null) {
			owner.changeListener.notifyChanged();
		}
	}
}
