/*
 * Opens a full-width text dialog filled with the current note, allowing up to 16 lines, with its
 * Done button handled by DialogTextListener. The dialog is registered with the activity through
 * trackDialog before it is shown.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class EditNoteClickListener implements View.OnClickListener {
   final NoteEditActivity activity;

   EditNoteClickListener(NoteEditActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onClick(View view) {
       InputDialog dialog = new InputDialog(activity);
       dialog.setTitle(activity.getString(R.string.edit_observation_note));
       dialog.setMessage("");
       dialog.setInputText(activity.noteEdit.getText().toString());
       dialog.setMode(DialogType.INPUT_TEXT);
       dialog.setMaxLines(16);
       dialog.setOkButton(activity.getString(R.string.done), new DialogTextListener(this, dialog));
       dialog.enableAutoKeyboard();
       activity.trackDialog(dialog);
       dialog.showFullWidth();
   }
}
