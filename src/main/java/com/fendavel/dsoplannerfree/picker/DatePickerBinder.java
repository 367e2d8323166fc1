package com.fendavel.dsoplannerfree.picker;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Gallery;

import com.fendavel.dsoplannerfree.Ca12;

import java.util.Calendar;

/**
 * Binds date and time picker galleries, adding listeners and initializing current values.
 */
public class DatePickerBinder {

    private Context context;
    ChangeListener listener;
    private Calendar calendar = Ca12.calendar;
    boolean adjusted;

    /**
     * @param context
     *            the Context in which the viewers exist
     */
    public DatePickerBinder(final Context context) {
        this.context = context;
    }

    /**
     * @param datePicker
     *            the hour and minute views to bind.
     * @return the same TimePickerViews, with its listeners set.
     */
    public TimePickerViews bindTime(final TimePickerViews datePicker,
            final int viewItemId, final int selectedItemId) {

        // Both values are read from the shared calendar once, when bindTime runs. Hour and minute
        // lists start at "00", so each value is also its gallery position.
        int displayHour = calendar.get(Calendar.HOUR_OF_DAY);
        int displayMinute = calendar.get(Calendar.MINUTE);
        // Create the viewers

        populateGallery(ValueLists.hourValues(), datePicker.hourSpinner,
                viewItemId, selectedItemId);
        populateGallery(ValueLists.minuteValues(),
                datePicker.minuteSpinner, viewItemId, selectedItemId);

        // Attach listeners to them
        datePicker.hourSpinner
                .setOnItemSelectedListener(new HourSelectListener(this));
        // Listeners are attached before the initial selections below, so those selections go
        // through the same listeners as user changes.
        datePicker.minuteSpinner
                .setOnItemSelectedListener(new MinuteSelectListener(this));

        // Select correct values
        datePicker.hourSpinner.setSelection(displayHour);
        datePicker.minuteSpinner.setSelection(displayMinute);
        return datePicker;
    }

    /**
     * @param datePicker
     *            the day, month and year views to bind.
     * @param yearsBefore
     *            number of years offered before and after the current year
     * @return the same DatePickerViews, with its listeners set.
     */
    public DatePickerViews bindDate(final DatePickerViews datePicker,
            final int viewItemId, final int selectedItemId,
            final int yearsBefore) {
        // The day list is built for this year and month so the day gallery starts with the right
        // length.
        int year = calendar
                .get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int displayDay = calendar
        .get(Calendar.DAY_OF_MONTH);
        // The year range runs from year - yearsBefore to year + yearsBefore, so the current year
        // sits at index yearsBefore. For example, 3 gives 7 entries with the current year at 3.
        int currentYearPosition = yearsBefore;

        // Populate all viewers
        populateGallery(ValueLists.dayValues(year, month),
                datePicker.daySpinner, viewItemId, selectedItemId);
        // Month positions are used as Calendar.MONTH values, so the months array must start with
        // the month Calendar numbers 0.
        populateGallery(ValueLists.monthNames(context),
                datePicker.monthSpinner, viewItemId, selectedItemId);
        populateGallery(ValueLists.rangeValues(year - yearsBefore, year
                + yearsBefore), datePicker.yearSpinner, viewItemId,
                selectedItemId);

        // Attach listeners
        datePicker.monthSpinner
                .setOnItemSelectedListener(new MonthSelectListener(this,
                        datePicker, viewItemId, selectedItemId, displayDay));
        datePicker.yearSpinner
                .setOnItemSelectedListener(new YearSelectListener(this,
                        datePicker, viewItemId, selectedItemId));
        datePicker.daySpinner
                .setOnItemSelectedListener(new DaySelectListener(this));

        // Set the default 'selected' values of each picker
        datePicker.daySpinner.setSelection(displayDay - 1);
        datePicker.monthSpinner.setSelection(month);
        datePicker.yearSpinner.setSelection(currentYearPosition);
        return datePicker;
    }

    /**
     * Replaces the gallery's adapter with a new one each time.
     */
    void populateGallery(final String[] strings, final Gallery spinner,
            final int viewItemId, final int selectedItemId) {
        spinner.setAdapter(new ArrayAdapter<String>(context, viewItemId,
                selectedItemId, strings));
    }

    /**
     * @param listener
     *            to be notified of value changes
     */
    public void setListener(final ChangeListener listener) {
        this.listener = listener;
    }
}
