/*
 * Opens SettingsActivity with a chosen preference XML when a search preference is clicked.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class OpenSettingsPreferenceListener implements Preference.OnPreferenceClickListener {
	final SearchPrefsHandler prefsHandler;
	OpenSettingsPreferenceListener(SearchPrefsHandler prefsHandler) {
		this.prefsHandler = prefsHandler;
	}
	//end OpenSettingsPreferenceListener.new()

	@Override
	public boolean onPreferenceClick(Preference prefClick) {
		// The handler's prefs object serves as the Context for both the intent and startActivity.
		Intent intent = new Intent(this.prefsHandler.prefs, SettingsActivity.class);
		// Passes the resource id as an int extra under EXTRA_PREFS_XML.
		intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_basic_search_obj_types_incl);
		this.prefsHandler.prefs.startActivity(intent);
		return true;
	}
	//end onPreferenceClick()
}
