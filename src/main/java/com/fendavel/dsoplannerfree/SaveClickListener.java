/*
 * Saves the note editor's content and closes the activity, first stopping any recording in
 * progress. Kind 1 inserts a new note for the target object and flags the entries that match it in
 * registry lists 20 to 23. Kind 2 writes the edited text, audio path and time into the existing
 * info record. Any other kind just finishes.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final NoteEditActivity activity;

	SaveClickListener(NoteEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (this.activity.recording) {
			if (this.activity.recorder != null) {
				this.activity.recorder.stopRecording();
			}
		}
		if (this.activity.noteData.kind == 1) {
			// With no target there is nothing to attach the note to, so the activity closes
			// without writing.
			if (this.activity.noteData.target == null) {
				this.activity.finish();
				return;
			}
			String noteText = this.activity.noteEdit.getText().toString();
			ObjectStore writer = new ObjectStore();
			ErrorLog errorLog = new ErrorLog();
			writer.open(errorLog);
			// When the store fails to open, the error dialog is shown, nothing is written and the
			// activity stays open.
			if (errorLog.hasErrors()) {
				errorLog.showDialog(this.activity);
				return;
			}
			writer.insertNew(this.activity.noteData.target, noteText,
					this.activity.calendar.getTimeInMillis(),
					this.activity.audioPath, "");
			writer.close();
			this.activity.releaseRecorder();
			// Flag the entries of lists 20 to 23 that refer to the noted object
			for (int i = 20; i <= 23; i++) {
				for (Object obj : ListRegistry.getInstance().getList(i)) {
					if (obj instanceof SelectableEntry) {
						SelectableEntry item = (SelectableEntry) obj;
						// Every entry in these lists holds a SkyObject, and
						// matching uses equals rather than identity.
						SkyObject obj2 = item.first;
						if (obj2.equals(this.activity.noteData.target)) {
							item.second = true;
						}
					}
				}
			}
		}
		if (this.activity.noteData.kind == 2) {
			if (this.activity.noteData.info == null) {
				this.activity.finish();
				return;
			}
			// These fields are set before the store is opened, so they change in memory even when
			// opening then fails.
			this.activity.noteData.info.source = this.activity.audioPath;
			this.activity.noteData.info.name = this.activity.noteEdit.getText().toString();
			this.activity.noteData.info.timestamp = this.activity.calendar.getTimeInMillis();
			ObjectStore writer = new ObjectStore();
			ErrorLog errorLog = new ErrorLog();
			writer.open(errorLog);
			if (errorLog.hasErrors()) {
				errorLog.showDialog(this.activity);
				return;
			}
			writer.update(this.activity.noteData.info);
			writer.close();
			this.activity.releaseRecorder();
		}
		this.activity.finish();
	}
}
