/*
 * Opens SettingsActivity with the object marker settings XML resource as an extra, so that screen
 * loads those preferences. Returning false reports the click as not handled.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class ObjMarkerPrefClickListener implements Preference.OnPreferenceClickListener
{

	final SettingsActivity owner;
	
	ObjMarkerPrefClickListener(SettingsActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference arg0)
	{		
		Intent intent = new Intent(owner, SettingsActivity.class);
		intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_obj_marker_incl);
		owner.startActivity(intent);
		return false;
	}

}
