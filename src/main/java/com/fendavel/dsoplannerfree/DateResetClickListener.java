/*
 * On click, moves a TimeRangeActivity's end time to the start of the range computeRiseSet returns
 * for the Sun with -18.0 at the current end time.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class DateResetClickListener
implements View.OnClickListener {
    final TimeRangeActivity fragment;

    DateResetClickListener(TimeRangeActivity timeRangeActivity) {
        this.fragment = timeRangeActivity;
    }

    @Override
    public void onClick(View view) {
        TimeRange timeRange = StringDecoder.computeRiseSet(AppState.sunPlanet, this.fragment.endTime, -18.0);
        // A null startTime leaves the end time as it was; the range's end is never used here.
        if (timeRange.startTime != null) {
            this.fragment.endTime.setTime(timeRange.startTime.getTime());
            this.fragment.updateTime(2, this.fragment.endTime);
        }
    }
}
