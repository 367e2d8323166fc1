/*
 * Opens the settings screen loaded with the basic-search visibility preference XML. owner.prefs
 * serves both as the intent's context and as the activity that starts it.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class BasicSearchSettingsClickListener implements Preference.OnPreferenceClickListener {
	final SearchPrefsHandler owner;

	BasicSearchSettingsClickListener(SearchPrefsHandler handler) {
		owner = handler;
	}

	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(owner.prefs, SettingsActivity.class);
		intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_basic_search_vis_incl);
		owner.prefs.startActivity(intent);
		// Returning false marks the click as not handled, so the preference's default click
		// handling still runs.
		return false;
	}
}
