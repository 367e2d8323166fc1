/*
 * Turns a battery broadcast's level and scale extras into a whole-number percentage and stores it
 * in preferences under the battery level key.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**Receive battery level in percent and write it to Preferences.
 */
class BatteryLevelReceiver extends BroadcastReceiver {
  final PlannerActivity activity;

  BatteryLevelReceiver(PlannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    int level = intent.getIntExtra("level", -1);
    int scale = intent.getIntExtra("scale", -1);
    // Integer division truncates the result: a level of 37 on a scale of 50 gives 3700 / 50 = 74.
    level = level * 100 / scale;
    AppSettings.setPref(AppConstants.batteryLevelKey, Integer.valueOf(level), context);
  }
}
