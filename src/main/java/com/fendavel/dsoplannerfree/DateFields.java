/*
 * Holds the chart's chosen date and time as a Calendar plus cached year, month, day, hour and
 * minute fields. Every method that changes the calendar calls refreshFields afterwards so the
 * cached fields stay in step. The date and time pickers are requested from the activity as dialogs
 * 0 and 1, and their listeners are built around this object.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import java.util.Calendar;

public class DateFields {

	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetHandler(this);
    TimePickerDialog.OnTimeSetListener timeSetListener = new TimeSetHandler(this);
	private Activity activity;
	Calendar calendar;
	Runner onChange;
	int year;
	int month;
	int day;
	int hour;
	int minute;

	public DateFields(Activity activity, Calendar calendar, Runner onChange) {
		this.activity = activity;
		this.calendar = calendar;
		this.onChange = onChange;
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
	}

    /**
     * Keeps the caller's Calendar instance itself, so the step methods below then change that same
     * object.
     */
    void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        refreshFields();
    }

	void showDatePicker() {
		activity.showDialog(0);
	}

	void showTimePicker() {
        activity.showDialog(1);
	}

	Calendar getCalendar() {
		return calendar;
	}

	void setTimeMillis(long time) {
		calendar.setTimeInMillis(time);
		refreshFields();
	}

	/**
	 * Steps by a fixed 86,400,000 ms rather than by calendar day. Across a daylight saving change
	 * the wall clock hour therefore moves, for example from 12:00 to 13:00.
	 */
	void addDay() {
		calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60 * 24l);
		refreshFields();
	}

	void subtractDay() {
		calendar.setTimeInMillis(calendar.getTimeInMillis() - 1000 * 60 * 60 * 24l);
		refreshFields();
	}

	void addHour() {
		calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60l);
		refreshFields();
	}

	void subtractHour() {
		calendar.setTimeInMillis(calendar.getTimeInMillis() - 1000 * 60 * 60l);
		refreshFields();
	}

	private void refreshFields() {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    public Calendar getCalendarValue() {
        return calendar;
    }

}
