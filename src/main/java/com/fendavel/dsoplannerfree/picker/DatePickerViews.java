package com.fendavel.dsoplannerfree.picker;

import android.widget.Gallery;

/**
 * Views for a date viewer.
 */
public class DatePickerViews {

    /** View to pick a day. */
    public Gallery daySpinner;
    /** View to pick a month. */
    public Gallery monthSpinner;
    /** View to pick a year. */
    public Gallery yearSpinner;
}
