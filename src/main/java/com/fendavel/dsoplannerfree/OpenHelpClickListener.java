/*
 * Opens the database manager activity from the system settings screen when the preference is
 * clicked; returning false reports the click as not handled.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class OpenHelpClickListener implements Preference.OnPreferenceClickListener
{
	final SystemSettingsActivity sysForm;
	
	OpenHelpClickListener(SystemSettingsActivity mainForm)
	{
		sysForm = mainForm;
	}
	
	@Override
	public boolean onPreferenceClick(Preference pref)
	{
		Intent i = new Intent(sysForm, DatabaseManagerActivity.class);
		sysForm.startActivity(i);								
		return false;
	}
}
