/*
 * Given an exported file, asks the user whether the export worked. The file goes to one of two
 * delete-file callbacks depending on the answer. The dialog is registered with the activity
 * through trackDialog before it is shown.
 */
package com.fendavel.dsoplannerfree;

import java.io.File;

class ExportPromptCallback implements FileCallback {
    final NoteListActivity activity;

  ExportPromptCallback(NoteListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFile(File file) {
    InputDialog dialog = new InputDialog(activity);
    dialog.setMessage(activity.getResources().getString(R.string.did_you_export));
    dialog.setOkButton(activity.getString(R.string.yes), new DeleteFileCallback2(this, file));
    dialog.setCancelButton(activity.getString(R.string.no), new DeleteFileCallback(this, file));
    activity.trackDialog(dialog).show();
  }
}
