/*
 * On click, opens a new SettingsActivity whose EXTRA_PREFS_XML extra names the
 * settings_dss_pref_screen_incl preference resource.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class OpenSettingsPreferenceListener2 implements Preference.OnPreferenceClickListener {
	final SettingsActivity owner;

	OpenSettingsPreferenceListener2(final SettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		final Intent intent = new Intent(owner, SettingsActivity.class);
		intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_dss_pref_screen_incl);
		owner.startActivity(intent);
		// Returning false leaves the click unhandled, so the preference's default click behaviour
		// still runs.
		return false;
	}
}
