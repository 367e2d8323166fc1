package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new fix arrived: refreshes the GPS summary and the coordinate titles.
 */
class LocationReceiver extends BroadcastReceiver {
	final LocationSettingsActivity owner;

	LocationReceiver(LocationSettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.unregisterBatteryReceiver();
	}
}
