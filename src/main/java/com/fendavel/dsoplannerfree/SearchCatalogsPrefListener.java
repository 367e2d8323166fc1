/*
 * On click, opens a new SettingsActivity that shows the preferences from
 * settings_basic_search_cat_incl, passed as an extra.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class SearchCatalogsPrefListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity	settingsActivity;
	
	
	SearchCatalogsPrefListener( SettingsActivity settingsActivity )
	{
		this.settingsActivity = settingsActivity;
	}

	
	@Override
	public boolean onPreferenceClick( Preference preference )
	{
		Intent nextIntent = new Intent( settingsActivity, SettingsActivity.class );
		nextIntent.putExtra( AppConstants.EXTRA_PREFS_XML, R.xml.settings_basic_search_cat_incl );
		settingsActivity.startActivity( nextIntent );
		
		// Returning true marks the click as handled.
		return true;
	}
}
