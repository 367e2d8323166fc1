/*
 * Date picker callback that copies the chosen date into owner's fields and calendar, then runs
 * owner.onChange.
 */
package com.fendavel.dsoplannerfree;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetHandler implements DatePickerDialog.OnDateSetListener {
	
	final DateFields owner;

	DateSetHandler(DateFields owner) {
		this.owner = owner;
	}
	
	public void onDateSet(DatePicker view, int year, int month, int day) {
        this.owner.year = year;
        this.owner.month = month;
        this.owner.day = day;

        this.owner.calendar.set(Calendar.YEAR, this.owner.year);
        // DatePicker months are zero-based like Calendar.MONTH, so no offset is needed.
        this.owner.calendar.set(Calendar.MONTH, this.owner.month);
        this.owner.calendar.set(Calendar.DAY_OF_MONTH, this.owner.day);

        // Runs last so the handler reads the updated calendar.
        this.owner.onChange.execute();
	}
}
