/*
 * On a preference click, opens the eyepiece list with the setup action.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity owner;

	PreferenceClickListener(SettingsActivity wa) {
		this.owner = wa;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(owner, EyepieceListActivity.class);
		intent.setAction(AppConstants.ACTION_SETUP);
		owner.startActivity(intent);
		// Returning false reports the click as not handled by this listener.
		return false;
	}
}
