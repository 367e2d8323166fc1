/*
 * Opens LocationSettingsActivity, with a set action, when a system-settings preference is clicked.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class OpenActionPreferenceListener implements
		Preference.OnPreferenceClickListener {
	final SystemSettingsActivity activity;

	OpenActionPreferenceListener(SystemSettingsActivity fa) {
		this.activity = fa;
	}
	// end OpenActionPreferenceListener.new()

	@Override
	public boolean onPreferenceClick(Preference prefCick) {
		Intent intent = new Intent(activity, LocationSettingsActivity.class);
		// The action string is set on the intent along with the explicit target class.
		intent.setAction(SystemSettingsActivity.locationSettingsAction);
		activity.startActivity(intent);
		// True reports the click as handled.
		return true;
	}
	// end onPreferenceClick()
}
