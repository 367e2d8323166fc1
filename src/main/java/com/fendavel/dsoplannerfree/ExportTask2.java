/*
 * Exports user objects to a file named by the last dialog input, placed in the export directory,
 * then shows a dialog saying whether the export worked. Without permission 1 it requests that
 * permission and returns without showing any message.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;

import java.io.FileOutputStream;

class ExportTask2 implements Runnable {
	final EyepieceListActivity activity;
	boolean success;

	ExportTask2(EyepieceListActivity activity) {
		this.activity = activity;
		this.success = true;
	}

	@Override
	public void run() {
		try {
			if (StringDecoder.hasPermission(1)) {
				QueryStreamWriter writer = new QueryStreamWriter(new FileOutputStream(
						AppState.exportDirPath + InputDialog.getLastInput()));
				SortableList store = new ObjectListStore("", UserObject.class);
				// Fills the store from a SubIteratorBridge built on this task.
				store.addAll(new SubIteratorBridge(this));
				success = store.save(writer);
			} else {
				StringDecoder.requestPermission(1, activity);
				return;
			}
		} catch (Throwable t) {
			success = false;
		}
		String message;
		if (!success)
			message = activity.getString(R.string.export_error_);
		else
			message = activity.getString(R.string.export_successfull_);
		activity.trackDialog(InputDialog.createDialog((Context) activity, message)).show();
	}
}
