/*
 * Starts the settings activity and passes the AstroEQ XML resource id under EXTRA_PREFS_XML. It
 * returns false, so the click is not reported as handled.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

/**
 * Listens to clicks for opening the AstroEQ settings screen.
 */
class OpenSettingsClickListener4 implements Preference.OnPreferenceClickListener {
	final SystemSettingsActivity owner;
	
	OpenSettingsClickListener4(SystemSettingsActivity pa) {
		this.owner = pa;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(owner, SettingsActivity.class);
		intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_astroeq_incl);
		owner.startActivity(intent);
		return false;
	}
}
