/*
 * Receives broadcasts carrying level and scale extras and stores the charge as a whole percentage
 * in app settings under the battery level key.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryLevelReceiver3 extends BroadcastReceiver {

    final MainListActivity owner;

	BatteryLevelReceiver3(MainListActivity owner2) {
	    super();
	    owner = owner2;
	}
	@Override
	public void onReceive(final Context arg0, Intent intent) {
	    int level = intent
	            .getIntExtra("level",-1);
	    int scale = intent.getIntExtra("scale",
	            -1);		    
		// The division is integer math, so level 45 of scale 50 gives 90.
		int batteryLevel = level * 100 / scale;
		AppSettings.setPref(AppConstants.batteryLevelKey, batteryLevel, arg0);
    }
}
