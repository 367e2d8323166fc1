package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.view.View;

/**
 * Opens the date/time picker on the end of the search time window (request 2).
 */
class StartActivityClickListener implements View.OnClickListener
{
    final TimeRangeActivity owner;

    StartActivityClickListener(TimeRangeActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        AppSettings.setPref(AppConstants.KEY_PICKER_MODE, Integer.valueOf(1), owner);
        AppSettings.setPref(AppConstants.KEY_PICKER_TIME, Long.valueOf(owner.endTime.getTimeInMillis()), owner);
        Intent intent = new Intent(owner, Ca12.class);
        intent.putExtra(AppConstants.EXTRA_PICKER_OPTION, false);
        owner.startActivityForResult(intent, 2);
    }
}
