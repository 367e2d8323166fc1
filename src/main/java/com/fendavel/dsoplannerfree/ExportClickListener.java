/*
 * On click, if the activity's note source has a target, starts a NewNoteCallback for that target
 * with the current time and an empty string; with no target the click does nothing.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

import java.util.Calendar;

class ExportClickListener implements View.OnClickListener {
    final NoteListHandler noteListHandler;

    ExportClickListener(NoteListHandler noteListHandler) {
        this.noteListHandler = noteListHandler;
    }

    @Override
    public void onClick(View view) {
        if (this.noteListHandler.activity.noteSource.target != null) {
            new NewNoteCallback(this.noteListHandler.activity, this.noteListHandler.activity.noteSource.target, Calendar.getInstance(), "").execute();
        }
    }
}
