/*
 * Refreshes the telescope settings screen's connection summary whenever any broadcast arrives,
 * ignoring the intent's content.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IntentReceiver extends BroadcastReceiver {
	final TelescopeSettingsActivity owner;
	
	IntentReceiver(TelescopeSettingsActivity o) {
		owner = o;
	}
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		owner.updateConnectionSummary();
	}
}
