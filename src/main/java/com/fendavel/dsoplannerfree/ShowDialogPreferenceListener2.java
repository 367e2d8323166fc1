/*
 * On a preference click, creates the telescope connection dialog and passes it through
 * trackDialog. It then shows what trackDialog returns and reports the click as handled.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class ShowDialogPreferenceListener2 implements Preference.OnPreferenceClickListener {
	final TelescopeSettingsActivity owner;

	ShowDialogPreferenceListener2(TelescopeSettingsActivity ua) {
		owner = ua;
	}

	public boolean onPreferenceClick(Preference preference) {
		owner.trackDialog(owner.createConnectionDialog()).show();
		return true;
	}
}
