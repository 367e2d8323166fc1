/*
 * Opens LocationSettingsActivity from the handler's prefs context, with
 * MainSettingsActivity.unusedFieldKey as the intent action. It returns true to mark the click
 * handled.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class SettingsClickListener4 implements Preference.OnPreferenceClickListener {
	final SearchPrefsHandler owner;

	SettingsClickListener4(SearchPrefsHandler handler) {
		owner = handler;
	}

	@Override
	public boolean onPreferenceClick(Preference arg0) {
		Intent locationIntent = new Intent(owner.prefs, LocationSettingsActivity.class);
		locationIntent.setAction(MainSettingsActivity.unusedFieldKey);
		owner.prefs.startActivity(locationIntent);
		return true;
	}
}
