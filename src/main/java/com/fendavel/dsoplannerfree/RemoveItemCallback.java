/*
 * When a value arrives, looks up the entry's index through the activity and removes it from the
 * list if found. It then unregisters the local receiver and refreshes the adapter when one exists.
 */
package com.fendavel.dsoplannerfree;

/**
 * Listens to the removal of an item from the observation list.
 */
class RemoveItemCallback implements ValueListener {
	
	final ObservationListActivity adapter;
		final SelectableEntry item;
		final SortableList listener;

	RemoveItemCallback(ObservationListActivity qa, SelectableEntry entry,
			SortableList list) {
		adapter = qa;
		item = entry;
		listener = list;
	}
	
	@Override
	public void onValue(String selected) {
		int index = adapter.indexOfObject(item);
		// An index of −1 skips the removal, but the receiver is still unregistered and the list
		// still refreshed.
		if (index != -1) {
			listener.remove(index);
		}
		adapter.unregisterLocalReceiver();
		if (adapter.listAdapter != null) {
			adapter.listAdapter.notifyDataSetChanged();
		}
	}
}
