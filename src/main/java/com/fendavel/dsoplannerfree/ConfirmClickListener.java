/*
 * Confirm handler for a date and time picker: it saves the selection, returns the picked calendar
 * time in milliseconds as the result and finishes the activity.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements android.view.View.OnClickListener {
    final Ca12 activity;

    ConfirmClickListener(Ca12 dateTimePickerActivity) {
        activity = dateTimePickerActivity;
    }

    @Override
    public void onClick(View v) {
        // The extra defaults to true, so a caller that omits it gets the night flag cleared and
        // the realtime button update.
        boolean saveSettings = activity.getIntent().getBooleanExtra(AppConstants.EXTRA_PICKER_OPTION, true);
        // Read before saveSelection and the night-flag change run.
        boolean wasTracking = AppSettings.isShowLabels();
        if (saveSettings) {
            AppSettings.setNightFlag(false);
        }
        activity.saveSelection(true);
        Intent result = new Intent();
        result.putExtra(AppConstants.EXTRA_TIME, Ca12.calendar.getTimeInMillis());
        // -1 is the value of Activity.RESULT_OK.
        activity.setResult(-1, result);
        if (wasTracking && saveSettings) {
            activity.updateRealtimeButton(true, false);
        }
        activity.finish();
    }
}
