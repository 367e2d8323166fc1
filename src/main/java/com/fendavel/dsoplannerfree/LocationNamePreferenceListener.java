/*
 * On a preference click, opens a dialog asking for a distinct location name, with SubmitCallback
 * handling the OK button.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class LocationNamePreferenceListener implements Preference.OnPreferenceClickListener {
	final PrefsSetupHandler handler;

	LocationNamePreferenceListener(PrefsSetupHandler setup) {
		this.handler = setup;
	}
	// end LocationNamePreferenceListener.new()

	@Override
	public boolean onPreferenceClick(Preference prefClick) {
		// Flag on the owner is set before the dialog opens, whatever the user then does.
		handler.owner.pendingRefresh = true;
		InputDialog dialog = new InputDialog(handler.owner);
		dialog.setMode(DialogType.INPUT_STRING);
		String title = handler.owner.getString(R.string.location_name);
		dialog.setTitle(title);
		String message = handler.owner.getString(R.string.please_enter_a_distinct_name_for_the_location);
		dialog.setMessage(message);
		String okText = handler.owner.getString(R.string.ok);
		SubmitCallback callback = new SubmitCallback(this);
		dialog.setOkButton(okText, callback);
		handler.owner.trackDialog(dialog).show();
		// False reports that the click was not handled here.
		return false;
	}
	// end onPreferenceClick()

}
