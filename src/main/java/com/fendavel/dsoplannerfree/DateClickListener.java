/*
 * On click, resets the activity's begin time to the current moment and passes it to updateTime
 * with 1 as the first argument.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

import java.util.Calendar;

class DateClickListener implements View.OnClickListener {
    final TimeRangeActivity activity;

    DateClickListener(TimeRangeActivity timeRangeActivity) {
        this.activity = timeRangeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.beginTime = Calendar.getInstance();
        this.activity.updateTime(1, this.activity.beginTime);
    }
}
