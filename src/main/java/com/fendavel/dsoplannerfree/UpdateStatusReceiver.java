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
		// Runs on any broadcast; the label follows the same two settings as the button's action.
		owner.updateUpdateButton();
	}
	
}
