/*
 * Preference click handler that opens the graph settings screen and returns false, so the click is
 * not reported as handled.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class PreferenceLaunchListener implements Preference.OnPreferenceClickListener {
	PreferenceLaunchListener(SystemSettingsActivity owner) {
		this.owner = owner;
	}
	final SystemSettingsActivity owner;
	
	@Override
	public boolean onPreferenceClick(Preference arg0) {
		  owner.startActivity((new Intent(owner,
		          GraphSettingsActivity.class)));
		  return false;
	}
}
