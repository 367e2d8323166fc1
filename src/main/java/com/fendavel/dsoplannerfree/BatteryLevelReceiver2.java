/*
 * Converts a battery broadcast into a whole percentage and stores it as the battery-level
 * preference; the owner activity is kept but not read here.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryLevelReceiver2 extends BroadcastReceiver {
    final BasePreferenceActivity owner;

    BatteryLevelReceiver2(BasePreferenceActivity paramBasePreferenceActivity) {
        owner = paramBasePreferenceActivity;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        int i = paramIntent.getIntExtra("level", -1);
        int j = paramIntent.getIntExtra("scale", -1);
        // Integer division truncates, so level 37 on scale 50 gives 3700 / 50 = 74.
        int k = i * 100 / j;
        AppSettings.setPref(AppConstants.batteryLevelKey, Integer.valueOf(k), paramContext);
    }
}
