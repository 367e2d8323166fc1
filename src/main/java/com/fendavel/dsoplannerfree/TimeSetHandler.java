/*
 * Time picker listener that stores the picked hour and minute on its DateFields owner, sets them
 * on the owner's calendar and then runs the owner's onChange action.
 */
package com.fendavel.dsoplannerfree;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class TimeSetHandler implements TimePickerDialog.OnTimeSetListener {
    final DateFields owner;

    TimeSetHandler(DateFields dateFields) {
        owner = dateFields;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        owner.hour = hourOfDay;
        owner.minute = minute;
        // HOUR_OF_DAY takes the picker's 0 to 23 value, and fields such as seconds are left
        // unchanged.
        owner.calendar.set(Calendar.HOUR_OF_DAY, owner.hour);
        owner.calendar.set(Calendar.MINUTE, owner.minute);
        owner.onChange.execute();
    }
}
