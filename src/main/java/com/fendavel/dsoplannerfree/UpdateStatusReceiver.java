package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class UpdateStatusReceiver extends BroadcastReceiver
{
	final QueryListActivity	owner;

	
	
	UpdateStatusReceiver( QueryListActivity owner )
	{
		this.owner = owner;
	}



	@Override
	public void onReceive( Context context, Intent intent )
	{
		SharedPreferences preferences = AppSettings.getPreferences( owner );
		// Runs on any broadcast. A missing preference counts as true, which shows the update
		// label.
		boolean priceUpdateMode = preferences.getBoolean( AppConstants.updateQueryKey, true );
		owner.updateButton.setText( priceUpdateMode ? R.string.update : R.string.select );
	}
	
}
