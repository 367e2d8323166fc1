package com.fendavel.dsoplannerfree;

import android.view.View;

/**
 * The picker's search button: asks for the text the names must start with, then reruns the query.
 */
class SearchClickListener implements View.OnClickListener {
	final FieldSelectorActivity activity;

	SearchClickListener(FieldSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		InputDialog dialog = new InputDialog(activity);
		dialog.setMode(DialogType.INPUT_STRING);
		dialog.setTitle(activity.getString(R.string.search));
		dialog.setMessage(activity.startsWithHint);
		dialog.setInputText(activity.filterText);
		dialog.setOkButton(activity.getString(R.string.ok), new HandlerPostCallback(this));
		dialog.setCancelButton(activity.getString(R.string.cancel), new EmptyValueListener(this));
		activity.trackDialog(dialog).show();
	}
}
