/*
 * Opens a new SettingsActivity with the URL settings XML passed as an extra, and returns false so
 * the click is not reported as handled.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class UrlsPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;
	
	UrlsPreferenceClickListener(SettingsActivity context){
		activity = context;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_urls_incl);
		activity.startActivity(intent);
		return false;

	}
	
}
