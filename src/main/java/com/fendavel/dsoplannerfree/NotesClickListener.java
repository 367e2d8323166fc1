package com.fendavel.dsoplannerfree;

import android.view.View;

/**
 * Notes button of the details screen: opens the note list of the shown object.
 */
class NotesClickListener implements View.OnClickListener {
	final DetailsHandler handler;

	NotesClickListener(DetailsHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		new OpenActivityAction2(handler.activity, handler.activity.currentObject).execute();
	}
}
