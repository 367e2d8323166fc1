/*
 * On click, resets the shared static Ca12.calendar to the current date and time, then calls
 * registerCommandReceiver on the owning Ca12.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

import java.util.Calendar;

class TodayClickListener implements View.OnClickListener {
    final Ca12 owner;
    
    TodayClickListener(Ca12 activity) {
        owner = activity;
    }
    
    @Override
    public void onClick(View v) {
        Ca12.calendar = Calendar.getInstance();
        owner.registerCommandReceiver();
    }
}
