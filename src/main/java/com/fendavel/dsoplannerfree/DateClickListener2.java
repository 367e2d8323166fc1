package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.view.View;

class DateClickListener2 implements View.OnClickListener
{
    
    final TimeRangeActivity owner;
    
    DateClickListener2(TimeRangeActivity ya)
    {
        owner = ya;
    }
    
    @Override
    public  void onClick(View v)
    {
        // The start mode and current begin time are saved before the picker opens, with real time
        // off.
        AppSettings.setPref(AppConstants.KEY_PICKER_MODE, Integer.valueOf(1), owner);
        
        AppSettings.setPref(AppConstants.KEY_PICKER_TIME, Long.valueOf(owner.beginTime.getTimeInMillis()), owner);
        
        Intent intent = new Intent(owner, Ca12.class);
        intent.putExtra(AppConstants.EXTRA_PICKER_OPTION, false);
        
        // The picker's result comes back with request code 1.
        owner.startActivityForResult(intent, 1);
    }
    
}
