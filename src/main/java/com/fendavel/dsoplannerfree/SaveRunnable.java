package com.fendavel.dsoplannerfree;

/**
 * Writes the current observation list to its file; posted on the list screen's worker thread.
 */
class SaveRunnable implements Runnable {
	final ObservationListActivity activity;

	SaveRunnable(ObservationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int listIndex = AppSettings.getPrefs(activity).getInt(AppConstants.PREF_LIST_ID, 20);
		new DatabaseInitializer(activity).saveList(listIndex);
	}
}
