/*
 * Holds the activity, calendar date, time interval and tag set that make up one calendar request,
 * set once in the constructor.
 */
package com.fendavel.dsoplannerfree;

import java.util.Calendar;
import java.util.Set;

class CalendarEntry {
	final TwilightActivity host;
	Calendar date;
	TimeInterval observer;
	Set tags;

	public CalendarEntry(TwilightActivity activity, Calendar cal, TimeInterval loc, Set filter) {
		this.host = activity;
		this.date = cal;
		this.observer = loc;
		this.tags = filter;
	}
}
