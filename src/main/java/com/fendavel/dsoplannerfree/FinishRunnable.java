/*
 * Asks the download service to cancel, then finishes the activity reached through the listener's
 * outer field.
 */
package com.fendavel.dsoplannerfree;

class FinishRunnable implements Runnable {
	final CancelDownloadsClickListener activity;
	
	FinishRunnable(CancelDownloadsClickListener act) {
		activity = act;
	}
	
	@Override
	public void run() {
		DownloadService.requestCancel();
		activity.outer.finish();
	}
}
