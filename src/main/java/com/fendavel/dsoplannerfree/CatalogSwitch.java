/*
 * Ties a filter panel to one catalog on/off setting chosen by settingType. isEnabled reads the
 * flag from AppSettings. enable writes it as true into the default shared preferences.
 * showDisabledPrompt asks the user to turn the catalog on, with a CleanupRunnable built from this
 * switch as its continuation. enable and showDisabledPrompt cast the host's context to
 * SkyActivity, so it must be one.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class CatalogSwitch
{
	final FilterPanel		host;
	int					settingType;


	public CatalogSwitch( FilterPanel host, int settingType )
	{
		this.host = host;
		this.settingType = settingType;
	}

	
	
	public boolean isEnabled()
	{
		boolean result = false;
		
		// Type 0 is always on. Type 4 and any unlisted type report false.
		switch( settingType )
		{
			case 0 : result = true; break;
			case 1 : result = AppSettings.isFeatureFlagEnabled(); break;
			case 2 : result = AppSettings.isDisplayFlagEnabled(); break;
			case 3 : result = AppSettings.isAuxFlagEnabled(); break;
			case 5 : result = AppSettings.isPgclayerEnabled(); break;
		}
		
		return result;
	}
	
	
	public void enable()
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( ((SkyActivity) host.context) );
		
		// Type 0, type 4 and unlisted types write nothing. commit saves synchronously before
		// returning.
		switch( settingType )
		{
			case 1: sharedPreferences.edit().putBoolean( AppSettings.featureFlagKey, true ).commit(); break;
			case 2: sharedPreferences.edit().putBoolean( AppSettings.displayFlagKey, true ).commit(); break;
			case 3: sharedPreferences.edit().putBoolean( AppSettings.auxFlagKey, true ).commit(); break;
			case 5: sharedPreferences.edit().putBoolean( ((SkyActivity) host.context).getString( R.string.pgclayer ), true ).commit(); break;
		}		
	}
	
	
	public void showDisabledPrompt()
	{
		CleanupRunnable cont = new CleanupRunnable( this );
		InputDialog dialog = InputDialog.createWaitDialog( ((SkyActivity) host.context), 
			host.getCatalogName() + " " + ((SkyActivity) host.context).getString( R.string.this_catalog_is_off_would_you_like_to_turn_it_on_ ), cont );
		
		((SkyActivity) host.context).trackDialog( (Dialog)dialog ).show();
	}
}
