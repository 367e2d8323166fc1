package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the observation list import's progress (MessageData). Each message shows its count; the
 * last one, which carries the error log, ends the import: the running flag and the spinner are
 * cleared, the list is rebuilt and any errors are shown.
 */
class ImportProgressHandler extends Handler {
	final ObservationListActivity activity;

	ImportProgressHandler(ObservationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		MessageData data = (MessageData) msg.obj;
		activity.countLabel.setText(data.message);
		if (data.extra != null) {
			activity.setImportRunning(false);
			activity.setProgressBarIndeterminateVisibility(false);
			activity.unregisterLocalReceiver();
			if (data.extra.hasErrors()) {
				data.extra.showDialog(activity);
			}
		}
	}
}
