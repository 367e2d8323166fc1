/*
 * Preference click listener that opens another SettingsActivity and passes the daytime-colors
 * preference XML as an extra.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class OpenSettingsListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;
	
	OpenSettingsListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_daytimecolors_incl);
		activity.startActivity(intent);
		
		// Returning false reports the click as not handled, so the preference's default click
		// handling still runs.
		return false;
	}
}
