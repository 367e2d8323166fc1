/*
 * Loads the picked file into the rules list, shows any logged errors, then redraws the request
 * list.
 */
package com.fendavel.dsoplannerfree;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Loads the search rules (registry list 3) from the file chosen in the file picker.
 */
class ImportFileCallback implements FileCallback {
	final SearchRequestActivity activity;

	ImportFileCallback(SearchRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFile(File file) {
		SortableList rules = ListRegistry.getInstance().getList(3);
		ErrorLog errorLog = new ErrorLog();
		try {
			// If opening or loading throws, the fresh empty log stays and receives one error of
			// kind 2.
			errorLog = rules.load(new PropertyStreamReader(new FileInputStream(file)));
		} catch (IOException e) {
			errorLog.addError(new StoreError(2, ""));
		}
		if (errorLog.hasErrors()) {
			errorLog.showErrorDialog(activity);
		}
		// Runs even after errors.
		activity.requestAdapter.notifyDataSetChanged();
	}
}
