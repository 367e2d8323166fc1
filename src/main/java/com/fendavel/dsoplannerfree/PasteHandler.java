package com.fendavel.dsoplannerfree;

/**
 * Runs after a paste into the saved locations: shows the new entries.
 */
class PasteHandler implements Runnable {
	final LocationsListActivity activity;

	PasteHandler(LocationsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new DatabaseInitializer(activity).saveList(7);
		activity.locationStore.notifyDataSetChanged();
	}
}
