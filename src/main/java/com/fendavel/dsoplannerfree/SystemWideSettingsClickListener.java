/*
 * Opens the settings screen loaded with the system-wide preference XML for a result. The
 * activity's onActivityResult therefore receives request code 1 when the screen closes. The click
 * is reported as unhandled.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class SystemWideSettingsClickListener implements Preference.OnPreferenceClickListener {
	final SystemSettingsActivity activity;

	SystemWideSettingsClickListener(SystemSettingsActivity activity1) {
		activity = activity1;
	}

	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_system_wide_incl);								
		activity.startActivityForResult(intent, 1);
		return false;
	}
}
