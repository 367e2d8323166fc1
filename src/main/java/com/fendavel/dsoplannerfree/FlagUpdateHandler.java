package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

/**
 * Receives ResultLoader's answer: arg1 is 1 when images can be shown for the notes' objects. The
 * rows are then redrawn with or without images.
 */
class FlagUpdateHandler extends Handler {
	final NoteListActivity activity;

	FlagUpdateHandler(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.refreshNeeded = msg.arg1 == 1;
		activity.adapter.notifyDataSetChanged();
	}
}
