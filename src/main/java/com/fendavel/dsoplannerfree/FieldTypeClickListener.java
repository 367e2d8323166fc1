/*
 * Opens a dialog for choosing a field type for the clicked button. The list comes from
 * AddFieldsActivity.TYPE_ITEMS, and the input is preset to the index of the button's current label
 * among the known types. The choice goes to a ButtonLabelCallback built from this listener and the
 * clicked view.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

class FieldTypeClickListener implements View.OnClickListener {
	FieldTypeClickListener(
			AddFieldRowListener owner, Button buttonView) {
		this.owner = owner;
		this.button = buttonView;
	}
	
	final AddFieldRowListener owner;
	final Button button;
	
	@Override
	public void onClick(View v) {
		// owner.addHolder.owner supplies the dialog context, the strings and the field type lookup.
		InputDialog get = new InputDialog(owner.addHolder.owner);
		get.setTitle(owner.addHolder.owner.getString(R.string.select_field_type));
		get.setMessage("");
		// find the current field name
		String fieldName = button.getText().toString();
		get.setInputText(String.valueOf(owner.addHolder.owner.indexOfType(fieldName)));
		get.setItems(AddFieldsActivity.TYPE_ITEMS, new ButtonLabelCallback(this, v));
		owner.addHolder.owner.trackDialog((Dialog) get)
			.show();
	}
}
