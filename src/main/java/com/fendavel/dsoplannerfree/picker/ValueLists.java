package com.fendavel.dsoplannerfree.picker;

import android.content.Context;

import com.fendavel.dsoplannerfree.R;

import java.util.Calendar;

/**
 * Class which is responsible for generating lists to display in the DatePicker.
 */
public class ValueLists {

    /**
     * Each entry is two digits, from "00" to "59", so its index equals the minute.
     */
    public static String[] minuteValues() {
    	String[] values = new String[60];
		for (int index = 0; index < 60; ++index) {
			if (index < 10) {
				values[index] = "0" + String.valueOf(index);
			} else {
				values[index] = String.valueOf(index);
			}
		}
		return values;
	}
    
    /**
     * Each entry is two digits, from "00" to "23", so its index equals the hour.
     */
    public static String[] hourValues() {
    	String[] values = new String[24];
		for (int index = 0; index < 24; ++index) {
			if (index < 10) {
				values[index] = "0" + String.valueOf(index);
			} else {
				values[index] = String.valueOf(index);
			}
		}
		return values;
	}
    
    /**
     * @param start
     *            start of the range
     * @param endInclusive
     *            end of the range (inclusive)
     * @return an array of values from the range, as a string.
     */
    public static String[] rangeValues(final int start, final int endInclusive) {
		// The range includes both ends: 5 to 7 gives 3 entries. If endInclusive is start - 1 the
		// array is empty. Anything lower makes the size negative and throws.
		final String[] values = new String[1 + endInclusive - start];
		int arrayIndex = 0;
		for (int index = start; index < endInclusive + 1; ++index) {
			values[arrayIndex] = String.valueOf(index);
			++arrayIndex;
		}
		return values;
	}

    /**
     * @param context
     *            the Context whose resources hold the month names
     * @return an array of strings representing each month in the year
     */
    public static String[] monthNames(final Context context) {
		return context.getResources().getStringArray(R.array.months);
	}

    /**
     * @param year
     *            the year to generate days for
     * @param monthOfYear
     *            month to generate days for
     * @return an array of strings representing each day in the given month+year combination 
     */
    public static String[] dayValues(final int year, final int monthOfYear) {
		final Calendar calendar = Calendar.getInstance();
		// Day 1 exists in every month, so setting it avoids rolling over into the next month
		// before the month's length is read.
		calendar.set(year, monthOfYear, 1);
		// Gives the length of the month, such as 29 for month 1 in a leap year. Labels are
		// zero-padded from "01".
		int numDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		final String[] values = new String[numDays];
		for (int index = 1; index < numDays + 1; ++index) {
			if (index < 10) {
				values[index - 1] = "0" + String.valueOf(index);
			} else {
				values[index - 1] = String.valueOf(index);
			}
		}
		return values;
	}
}
