/*
 * Flips the stored KEY_ENABLED preference, treating a missing value as true so the first click
 * turns it off. The new state is then passed to SettingsActivity.applyToggle. Returning false
 * leaves the preference's default click handling in place.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class ToggleSettingListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity settings;
	
	ToggleSettingListener(SettingsActivity settings)
	{
		this.settings = settings;
	}

	public boolean onPreferenceClick(Preference preference)
	{
		boolean enabled = AppSettings.getPreferences(settings).getBoolean(AppConstants.KEY_ENABLED, true) == false;
		AppSettings.setPref(AppConstants.KEY_ENABLED, enabled, settings);

		SettingsActivity.applyToggle(settings, enabled);
		
		return false;
	}
}
