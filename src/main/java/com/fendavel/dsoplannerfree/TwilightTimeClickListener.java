/*
 * On click, moves the activity's begin time to the sun's -18 degree crossing, computed from the
 * current begin time, and then refreshes time slot 1.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class TwilightTimeClickListener implements View.OnClickListener {
  final TimeRangeActivity activity;

  TwilightTimeClickListener(TimeRangeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    TimeRange twilight = StringDecoder.computeRiseSet(AppState.sunPlanet, activity.beginTime, -18.0);
    // only if a twilight time was found
    if (twilight.referenceTime != null) {
      // Updates beginTime in place, so anything holding that object sees the new time.
      activity.beginTime.setTime(twilight.referenceTime.getTime());
      activity.updateTime(1, activity.beginTime);
    }
  }
}
