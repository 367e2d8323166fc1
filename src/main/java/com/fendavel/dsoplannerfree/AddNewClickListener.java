package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.view.View;

/**
 * The database manager's "add new" button: asks for the new database's name, keeps it in the
 * ADD_FIELDS_PREF_KEY preference and opens AddFieldsActivity for its custom fields.
 */
class AddNewClickListener implements View.OnClickListener, ValueListener {
	final DbManagerHandler handler;

	AddNewClickListener(DbManagerHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View view) {
		InputDialog dialog = new InputDialog(handler.owner);
		dialog.setMode(DialogType.INPUT_STRING);
		dialog.setTitle(handler.owner.getString(R.string.name2));
		dialog.setInputText("");
		dialog.setOkButton(handler.owner.getString(R.string.ok), this);
		dialog.setCancelText(handler.owner.getString(R.string.cancel));
		handler.owner.trackDialog(dialog).show();
	}

	@Override
	public void onValue(String value) {
		String name = InputDialog.getLastInput();
		if ("".equals(name)) {
			return;
		}
		AppSettings.setPref(AppConstants.ADD_FIELDS_PREF_KEY, name, handler.owner);
		handler.owner.startActivity(new Intent(handler.owner, AddFieldsActivity.class));
	}
}
