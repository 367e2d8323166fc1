/*
 * On click, opens an input dialog on the owning activity, prefilled with the text view's current
 * field name. The entered value goes through a ForwardingCallback to a FieldValidator that holds
 * this listener.
 */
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
		ValueListener callback = new ForwardingCallback(new FieldValidator(this));
		InputDialog dialog = StringDecoder.createInputDialog(
				this.owner.addHolder.owner,
				this.owner.addHolder.owner.getString(R.string.set_custom_field_name),
				this.textView.getText().toString(),
				null, false, callback, null, null);
		this.owner.addHolder.owner.trackDialog((Dialog) dialog).show();
	}
}
