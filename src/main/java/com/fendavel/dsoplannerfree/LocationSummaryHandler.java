/*
 * Shows the string carried by a message as the summary of both the latitude and longitude
 * preferences on the location settings screen.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;
import android.preference.Preference;

class LocationSummaryHandler extends Handler
{
	final LocationSettingsActivity	owner;

	
	
	LocationSummaryHandler( LocationSettingsActivity owner )
	{
		this.owner = owner;
	}    	

	
	@Override
	public void handleMessage( Message msg )
	{
		final String	emptyString = "";
		
		// obj must be a String or null, or the cast throws.
		String value = (String)msg.obj;
		if( value == null ) value = emptyString;
		// Both preferences must exist on the screen, or setSummary is called on null.
		Preference latPreference = owner.getPreferenceScreen().findPreference( owner.getString( R.string.d_lattitude ) );
		Preference lonPreference = owner.getPreferenceScreen().findPreference( owner.getString( R.string.d_longitude ) );

		latPreference.setSummary( value );
		lonPreference.setSummary( value );		
	}
}
