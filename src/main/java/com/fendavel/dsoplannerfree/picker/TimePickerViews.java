package com.fendavel.dsoplannerfree.picker;

import android.widget.Gallery;

/**
 * Views for a time viewer.
 */
public class TimePickerViews {
	
    /** View to pick a hour. */
    public Gallery hourSpinner;
    
    /** View to pick a minute. */
    public Gallery minuteSpinner;
}
