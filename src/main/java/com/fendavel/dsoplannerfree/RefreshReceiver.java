/*
 * On any broadcast it receives, asks the SystemSettingsActivity to refresh its location summary;
 * the intent is ignored.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver{
	final SystemSettingsActivity target;

	RefreshReceiver(SystemSettingsActivity activity) {
		super();
		target = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		target.updateLocationSummary();
	}
}
