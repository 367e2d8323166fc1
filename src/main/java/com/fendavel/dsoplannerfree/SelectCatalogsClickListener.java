/*
 * Opens the settings screen loaded with the catalog-selection preference XML, using the search
 * preferences handler's context.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class SelectCatalogsClickListener implements
		Preference.OnPreferenceClickListener {
	final SearchPrefsHandler owner;

	SelectCatalogsClickListener(SearchPrefsHandler handler) {
		owner = handler;
	}

	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(owner.prefs, SettingsActivity.class);
		intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_select_catalogs_incl);
		owner.prefs.startActivity(intent);
		// Returns true to mark the click as handled, unlike the basic-search listener, which
		// returns false.
		return true;
	}
}
