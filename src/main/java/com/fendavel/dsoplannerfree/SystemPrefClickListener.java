/*
 * Opens SettingsActivity with the system screen XML resource, using request code 1 so the owner
 * receives the result. Returning false reports the click as not handled.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class SystemPrefClickListener implements Preference.OnPreferenceClickListener
{
	final SystemSettingsActivity owner;
	
	SystemPrefClickListener(SystemSettingsActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference arg0)
	{		
		Intent intent = new Intent(owner, SettingsActivity.class);
		intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_system_screen_incl);
		owner.startActivityForResult(intent, 1);
		return false;
	}

}
