/*
 * Broadcast receiver that, on any intent, refreshes the owning detail screen's views and then
 * stores false for the first-run preference.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ObjectDetailReceiver extends BroadcastReceiver {
	final ObjectDetailActivity owner;
	
	ObjectDetailReceiver(ObjectDetailActivity activity) {
		owner = activity;
	}
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		owner.populateViews();
		AppSettings.setPref(AppConstants.PREF_FIRST_RUN, false, owner);
	}
}
