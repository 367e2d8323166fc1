package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.view.View;

class DateClickListener2 implements View.OnClickListener
{
    
    final TimeRangeActivity owner;
    // 1 opens the picker on the begin time, 2 on the end time; it is also the request code.
    int requestCode = 1;
    
    DateClickListener2(TimeRangeActivity ya)
    {
        owner = ya;
    }

    DateClickListener2(TimeRangeActivity ya, int requestCode)
    {
        this(ya);
        this.requestCode = requestCode;
    }
    
    @Override
    public  void onClick(View v)
    {
        // The start mode and current begin (or end) time are saved before the picker opens, with
        // real time off.
        AppSettings.setPref(AppConstants.KEY_PICKER_MODE, Integer.valueOf(1), owner);
        
        AppSettings.setPref(AppConstants.KEY_PICKER_TIME, Long.valueOf((requestCode == 1 ? owner.beginTime : owner.endTime).getTimeInMillis()), owner);
        
        Intent intent = new Intent(owner, Ca12.class);
        intent.putExtra(AppConstants.EXTRA_PICKER_OPTION, false);
        
        // The picker's result comes back with requestCode.
        owner.startActivityForResult(intent, requestCode);
    }
    
}
