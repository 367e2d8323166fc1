/*
 * A click handler in Ca12 that writes the negation of AppSettings.isShowLabels() through
 * setNightFlag. When that value was false, it also resets Ca12.calendar to now, registers the
 * command receiver, saves the selection and returns that time as an OK result. In every case it
 * then updates the realtime button and finishes.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Calendar;

class TimerToggleClickListener implements View.OnClickListener {
    final Ca12 owner;

    TimerToggleClickListener(Ca12 dateTimePickerActivity) {
        this.owner = dateTimePickerActivity;
    }

    @Override
    public void onClick(View view) {
        boolean isRunning = AppSettings.isShowLabels();
        AppSettings.setNightFlag(!isRunning);
        if (!isRunning) {
            Ca12.calendar = Calendar.getInstance();
            owner.registerCommandReceiver();
            this.owner.saveSelection(false);

            Intent intent = new Intent();
            intent.putExtra(AppConstants.EXTRA_TIME, Ca12.calendar.getTimeInMillis());
            owner.setResult(Activity.RESULT_OK, intent);
        }
        owner.updateRealtimeButton(true, false);
        owner.finish();
    }
}
