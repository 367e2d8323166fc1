/*
 * Dismisses the note list's current dialog, if there is one, and then refreshes the list for any
 * message received.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

class DismissHandler3 extends Handler {
	final NoteListActivity owner;

	DismissHandler3(NoteListActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.currentDialog != null)
			owner.currentDialog.dismiss();
		owner.refreshAfterChange();
	}
}
