/*
 * Preference click handler that builds a dialog through StringDecoder for the current night-mode
 * state, registers it with the owner's dialog tracking and shows it. The click is reported as not
 * consumed.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class ThemeDialogClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final SystemSettingsActivity owner;

    ThemeDialogClickListener(SystemSettingsActivity owner) {
		super();
		this.owner=owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
        owner.trackDialog(StringDecoder.createDialog(owner, AppSettings.isNightMode())).show();
        return false;
    }
}
