package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.view.View;

/**
 * Opens the note text full screen in TextEditActivity; the edited text comes back as request 2.
 */
class NoteTextClickListener implements View.OnClickListener {
	final NoteEditActivity activity;

	NoteTextClickListener(NoteEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, TextEditActivity.class);
		intent.putExtra(TextEditActivity.EXTRA_TEXT, activity.noteEdit.getText().toString());
		activity.startActivityForResult(intent, 2);
	}
}
