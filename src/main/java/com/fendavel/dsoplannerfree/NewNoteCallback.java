/*
 * When executed, opens the note editor for a new note built from the stored object, date and
 * label. The note travels as a bundle under the editor's extra key.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class NewNoteCallback extends AbstractCallback {
	private static final String EXTRA_STATE = NoteEditActivity.EXTRA_BUNDLE;
	private Context context;
	private SkyObject target;
	private Calendar date;
	private String label;
	public NewNoteCallback(Context context, SkyObject target,
                  Calendar date, String label) {
		this.context = context;
		this.target = target;
		this.date = date;
		this.label = label;
	}

	@Override
	public void execute() {
		// This constructor stamps the note with the calendar's time in milliseconds, sets its name
		// to the label and sets kind 1.
		NoteData noteData = new NoteData(target, date.getTimeInMillis(),
                label);
		Intent intent = new Intent(context, NoteEditActivity.class);
		intent.putExtra(EXTRA_STATE, noteData.toBundle());
		context.startActivity(intent);
	}
}
