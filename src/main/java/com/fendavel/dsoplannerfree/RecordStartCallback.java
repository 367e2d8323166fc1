/*
 * When confirmed, creates the activity's recorder for its audio file and tries to start recording.
 * Only on success does it set the recording flag and relabel the record button as stop.
 */
package com.fendavel.dsoplannerfree;

import android.widget.Toast;

import java.io.File;

class RecordStartCallback implements ValueListener {
	final RecordButtonListener owner;

	RecordStartCallback(RecordButtonListener a) {
		this.owner = a;
	}

	@Override
	public void onValue(String value) {
		// The output file is activity.audioPath resolved under AppState.extraDirPath, and the
		// owner's completion listener is passed along.
		owner.activity.recorder = new AudioPlayerRecorder(
                new File(AppState.extraDirPath, owner.activity.audioPath)
				.getAbsolutePath(), owner.completionListener);
		/**
		 * Attempt recording
		 */
		if (!owner.activity.recorder.startRecording()) {
			// On failure a short timed error dialog appears, and the recording flag and buttons
			// stay as they were.
			InputDialog.createTimedDialogFromRes(owner.activity,
                    R.string.error_starting_an_audio_recorder,
                    Toast.LENGTH_SHORT).show();
			return;
		}
		owner.activity.recording = true;
		// The record button now acts as stop, while the separate stop button is disabled for the
		// duration of the recording.
		owner.recordButton.setText(R.string.stop_recording);
		/**
		 * Disable stopping
		 */
		owner.stopButton.setEnabled(false);
	}

}
