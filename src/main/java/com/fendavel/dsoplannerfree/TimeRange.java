/*
 * Plain holder for three Calendar values (start, end and a reference time), stored as given in
 * public fields.
 */
package com.fendavel.dsoplannerfree;

import java.util.Calendar;

/**
 * Struct class to hold time range
 */
public class TimeRange {

	public Calendar startTime;
	public Calendar endTime;
	public Calendar referenceTime;

	public TimeRange(Calendar startTime, Calendar endTime, Calendar referenceTime) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.referenceTime = referenceTime;
	}

}
