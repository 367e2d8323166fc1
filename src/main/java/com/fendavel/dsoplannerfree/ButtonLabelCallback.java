package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

class ButtonLabelCallback implements ValueListener {
	final FieldTypeClickListener owner;
	final View button;

	ButtonLabelCallback(FieldTypeClickListener listener, View view) {
		owner = listener;
		button = view;
	}

	
@Override
public void onValue(String input) {
	int which = AppSettings.parseClamped(input, 0, -1, 1000);
	// 5 asks to delete the field. Any other value indexes AddFieldsActivity.TYPE_NAMES, so it must be a
	// valid index.
	if (which == 5) {
		// delete field
		ViewRemovalTask task = new ViewRemovalTask(this);
		String message = owner.owner.addHolder.owner.getString(R.string.do_you_want_to_delete_the_field_);

		Dialog d = InputDialog.createWaitDialog(owner.owner.addHolder.owner, message, task);
		d.show();
	} else {
		// set label
		((Button) button).setText(AddFieldsActivity.TYPE_NAMES[which]);
	}
}
}
