package com.fendavel.dsoplannerfree;

import android.preference.Preference;

/**
 * Listens to a request to show telescope settings dialog, and shows it.
 */
class ShowDialogPreferenceListener implements Preference.OnPreferenceClickListener {
	final TelescopeSettingsActivity owner;
	
	/**
	 * Instantiates a new show dialog preference listener.
	 *
	 * @param ua the owner activity
	 */
	ShowDialogPreferenceListener(TelescopeSettingsActivity ua) {
		this.owner = ua;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		this.owner.trackDialog(this.owner.createDialogMessage()).show();
		// Returns true and marks the click handled, unlike the listeners that open activities and
		// return false.
		return true;
	}
}
