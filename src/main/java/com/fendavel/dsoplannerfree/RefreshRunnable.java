/*
 * Calls the observation list activity's unregisterLocalReceiver when run, and does nothing else.
 */
package com.fendavel.dsoplannerfree;

class RefreshRunnable implements Runnable {
	final ObservationListActivity activity;

	RefreshRunnable(ObservationListActivity qa) {
		activity = qa;
	}

	public void run() {
		activity.unregisterLocalReceiver();
	}
}
