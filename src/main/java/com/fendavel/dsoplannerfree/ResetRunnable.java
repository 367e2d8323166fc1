/*
 * Writes registry list 3 through a QueryStreamWriter to a path made of the export directory
 * followed by the last dialog input, then shows a timed message for success or for error.
 */
package com.fendavel.dsoplannerfree;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the search rules (registry list 3) to the export folder under the name just entered.
 */
class ResetRunnable implements Runnable {
	final SearchRequestActivity activity;

	ResetRunnable(SearchRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean success = false;
		try {
			FileOutputStream out = new FileOutputStream(AppState.exportDirPath + InputDialog.getLastInput());
			QueryStreamWriter writer = new QueryStreamWriter(out);
			success = ListRegistry.getInstance().getList(3).save(writer);
			writer.close();
		} catch (IOException e) {
			// Any IOException, whether from opening the file or from writing, ends in the error
			// message.
			success = false;
		}
		activity.trackDialog(InputDialog.createTimedDialog(activity,
				activity.getString(success ? R.string.export_successfull_ : R.string.export_error_), 0)).show();
	}
}
