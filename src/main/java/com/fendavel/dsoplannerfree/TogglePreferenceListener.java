/*
 * Flips a stored boolean on each preference click; a missing value counts as true, so the first
 * click stores false, and the new value is then applied to the settings activity's toggle target.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class TogglePreferenceListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity fragment;

	TogglePreferenceListener(SettingsActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean newValue = !AppSettings.getPreferences(fragment).getBoolean(AppConstants.toggleKey,
				true);
		AppSettings.setPref(AppConstants.toggleKey, Boolean.valueOf(newValue), fragment);
		SettingsActivity.applyToggle(fragment, newValue, fragment.toggleTarget);
		// Returning false reports the click as not handled.
		return false;
	}
}
