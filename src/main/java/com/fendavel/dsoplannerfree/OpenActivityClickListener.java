/*
 * Starts the telescope activity from the settings activity when the item is clicked. It returns
 * false, so the click is not reported as handled.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the telescope activity when the preference item is clicked.
 */
class OpenActivityClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity owner;
	
	OpenActivityClickListener(SettingsActivity wa) {
		this.owner = wa;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent settingsIntent = new Intent(owner, TelescopeActivity.class);
		owner.startActivity(settingsIntent);
		return false;
	}
}
