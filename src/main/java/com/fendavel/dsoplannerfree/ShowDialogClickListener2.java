/*
 * On a preference click, builds the dialog for the id the settings activity reports and shows it.
 * Returning false leaves default click handling in place.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class ShowDialogClickListener2 implements Preference.OnPreferenceClickListener {
	final SettingsActivity owner;

	ShowDialogClickListener2(SettingsActivity activity) {
		owner = activity;
	}

	public boolean onPreferenceClick(Preference preference) {
    	 owner.buildDialog(owner.getDialogId()).show();
		return false;
	}
}
