package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class FieldNameClickListener implements View.OnClickListener {
	final TextView textView;
	final AddFieldRowListener owner;

	FieldNameClickListener(AddFieldRowListener owner, TextView textView) {
		this.owner = owner;
		this.textView = textView;
	}

	@Override
	public void onClick(View view) {
		// The prompt is prefilled with the field's current text, and the callback is given this
		// listener.
		InputCallback callback = new InputCallback(this);
		InputDialog dialog = StringDecoder.createInputDialog(
				this.owner.owner.activity,
				this.owner.owner.activity.getString(R.string.set_custom_field_name),
				this.textView.getText().toString(),
				null, false, callback, null, null);
		this.owner.owner.activity.trackDialog((Dialog) dialog).show();
	}
}
