/*
 * Ignores the received value and starts the export service on the held file's absolute path, with
 * false as its second argument.
 */
package com.fendavel.dsoplannerfree;

import java.io.File;

class DeleteFileCallback2 implements ValueListener {

	final ExportPromptCallback owner;
	final File file;

	DeleteFileCallback2(ExportPromptCallback callback, File file1) {
		owner = callback;
		file = file1;
	}

	public void onValue(String value) {
		owner.activity.startExportService(file.getAbsolutePath(), false);
	}
}
