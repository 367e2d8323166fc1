package com.fendavel.dsoplannerfree;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final Ka12 activity;

	SaveClickListener(Ka12 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Recording is stopped before any branch runs, including the ones that close the screen
		// without saving.
		if (this.activity.recording) {
			if (this.activity.recorder != null) {
				this.activity.recorder.stopRecording();
			}
		}
		// Mode 1 inserts a new observation for target and mode 2 rewrites an existing entry. A
		// null target or entry closes the screen without saving.
		if (this.activity.noteData.mode == 1) {
			if (this.activity.noteData.target == null) {
				this.activity.finish();
				return;
			}
			String noteText = this.activity.noteEdit.getText().toString();
			ObservationWriter writer = new ObservationWriter();
			ErrorLog errorLog = new ErrorLog();
			writer.open(errorLog);
			// When the store fails to open, the error dialog is shown and the activity stays open,
			// so the typed note is kept.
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
					if (obj instanceof WrappedItem) {
						WrappedItem item = (WrappedItem) obj;
						// Every wrapped item in these lists is cast to CelestialObject, and
						// matching uses equals rather than identity.
						CelestialObject obj2 = (CelestialObject) item.object;
						if (obj2.equals(this.activity.noteData.target)) {
							item.flagged = true;
						}
					}
				}
			}
		}
		if (this.activity.noteData.mode == 2) {
			if (this.activity.noteData.entry == null) {
				this.activity.finish();
				return;
			}
			this.activity.noteData.entry.audioPath = this.activity.audioPath;
			this.activity.noteData.entry.text = this.activity.noteEdit.getText().toString();
			this.activity.noteData.entry.date = this.activity.calendar.getTimeInMillis();
			ObservationWriter writer = new ObservationWriter();
			ErrorLog errorLog = new ErrorLog();
			writer.open(errorLog);
			if (errorLog.hasErrors()) {
				errorLog.showDialog(this.activity);
				return;
			}
			writer.update(this.activity.noteData.entry);
			writer.close();
			this.activity.releaseRecorder();
		}
		// Any other mode finishes without saving.
		this.activity.finish();
	}
}
