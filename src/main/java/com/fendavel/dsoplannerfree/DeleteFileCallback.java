/*
 * For any value, tells the export prompt's activity to start the export service for this file's
 * absolute path, with the flag set to true.
 */
package com.fendavel.dsoplannerfree;

import java.io.File;

class DeleteFileCallback implements ValueListener {
	final ExportPromptCallback owner;
	final File file;
	
	DeleteFileCallback(ExportPromptCallback owner, File file){
		this.owner = owner;
		this.file = file;
	}
	
	@Override
	public void onValue(String result) {
		owner.activity.startExportService(file.getAbsolutePath(), true);

	}
	
}
