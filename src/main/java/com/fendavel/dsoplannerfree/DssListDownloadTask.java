package com.fendavel.dsoplannerfree;

/**
 * OK of the observation list's DSS dialog: starts the batch DSS download for the list.
 */
class DssListDownloadTask implements Runnable {
	final ObservationListActivity activity;
	final SortableList list;

	DssListDownloadTask(ObservationListActivity activity, SortableList list) {
		this.activity = activity;
		this.list = list;
	}

	public void run() {
		DownloadService.startFor(activity, list);
	}
}
