/*
 * Date and time picker screen that edits a shared static Calendar through Gallery spinners and
 * saves it to preferences as milliseconds. onCreate restores the saved time and display mode,
 * wires the buttons and labels the real-time button. It then builds the galleries through
 * DatePickerBinder. The mode picks the visible galleries: 1 shows all five, 2 only the date and 3
 * only the time. applySelection copies the selections into calendar and stores it, while upward
 * and leftward flings become menu and back key presses.
 */
package com.fendavel.dsoplannerfree;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import com.fendavel.dsoplannerfree.picker.DatePickerBinder;
import com.fendavel.dsoplannerfree.picker.DatePickerViews;
import com.fendavel.dsoplannerfree.picker.TimePickerViews;

public class Ca12 extends PlannerActivity implements GestureDetector.OnGestureListener {
    /**
     * Read again from preferences on each onCreate, with 1 as the default; any value other than 1,
     * 2 or 3 leaves the layout's own visibility.
     */
    private static int displayMode = 1;
    /**
     * Public and static, so it outlives this activity; each onCreate replaces it with a new
     * instance.
     */
    public static Calendar calendar;

    DatePickerViews dateGalleries;
    TimePickerViews timeGalleries;

    TextView dateTextView;

    GestureDetector gestureDetector = new GestureDetector(this);

    @Override
    protected void onResume() {
        super.onResume();
        applyDisplaySettings();
    }

    int itemLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.datetimepicker);
        
        // A missing preference gives 0, so the calendar then starts at the epoch.
        long t = AppSettings.getPreferences(this).getLong(AppConstants.KEY_PICKER_TIME, 0);
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);
        itemLayout = R.layout.galleryitem;

        displayMode = AppSettings.getPreferences(this).getInt(AppConstants.KEY_PICKER_MODE, 1);

        dateTextView = (TextView)findViewById(R.id.dateTimePick);
        findViewById(R.id.DTPset).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.DTPcancel).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.DTPnow).setOnClickListener(new TodayClickListener(this));
        // The extra defaults to true, so the real-time button is hidden only when a caller passes
        // false; its listener is attached either way.
        if (! getIntent().getBooleanExtra(AppConstants.EXTRA_PICKER_OPTION, true)) {
            findViewById(R.id.DTPend).setVisibility(View.GONE);
        }
        findViewById(R.id.DTPend).setOnClickListener(new TimerToggleClickListener(this));
        updateRealtimeButton(false, true);
        registerCommandReceiver();
    }

    /**
     * The label names the opposite of the state read from isShowLabels. update controls the label
     * and show controls the toast, so onCreate's call relabels without a toast.
     */
    void updateRealtimeButton(boolean show, boolean update) {
        Button button = (Button)findViewById(R.id.DTPend);
        if (AppSettings.isShowLabels()) {
            if (update) button.setText(getString(R.string.rt_off));
            if (show) InputDialog.makeToast(getString(R.string.realtime_mode_on), Ca12.this).show();
        } else {
            if (update) button.setText(getString(R.string.rt_on));
            if (show) InputDialog.makeToast(getString(R.string.realtime_mode_off), Ca12.this).show();
        }
    }

    final void registerCommandReceiver() {
        DatePickerBinder binder = new DatePickerBinder(this.getApplicationContext());

        dateGalleries = new DatePickerViews();

        dateGalleries.daySpinner = (Gallery)findViewById(R.id.GalleryDay);
        dateGalleries.monthSpinner = (Gallery)findViewById(R.id.GalleryMonth);
        dateGalleries.yearSpinner = (Gallery)findViewById(R.id.GalleryYear);

        timeGalleries = new TimePickerViews();
        timeGalleries.hourSpinner = (Gallery)findViewById(R.id.GalleryHour);
        timeGalleries.minuteSpinner = (Gallery)findViewById(R.id.GalleryMinute);

        // Tablet layout wins when both apply, choosing both the gallery background and the item
        // layout the binder uses below.
        if (tabletLayout || AppSettings.isAmoledMode()) {
            int color = tabletLayout ? 0xff3f0000 : 0xff1f1f1f;
            dateGalleries.daySpinner.setBackgroundColor(color);
            dateGalleries.monthSpinner.setBackgroundColor(color);
            dateGalleries.yearSpinner.setBackgroundColor(color);
            timeGalleries.minuteSpinner.setBackgroundColor(color);
            timeGalleries.hourSpinner.setBackgroundColor(color);
            itemLayout = tabletLayout ? R.layout.galleryitemred : R.layout.galeryitemonyx;
        }

        // The holders the binder returns replace the ones built above, so the visibility switch
        // works on the bound galleries.
        dateGalleries = binder.bindDate(dateGalleries, itemLayout, R.id.datepickergallery_textView, 50);

        timeGalleries = binder.bindTime(timeGalleries, itemLayout, R.id.datepickergallery_textView);

        binder.setListener(new DelegatingDoneListener(this));

        switch (displayMode) {
        case 1:
            dateGalleries.daySpinner.setVisibility(View.VISIBLE);
            dateGalleries.monthSpinner.setVisibility(View.VISIBLE);
            dateGalleries.yearSpinner.setVisibility(View.VISIBLE);

            timeGalleries.hourSpinner.setVisibility(View.VISIBLE);
            timeGalleries.minuteSpinner.setVisibility(View.VISIBLE);

            break;
        case 2:
            dateGalleries.daySpinner.setVisibility(View.VISIBLE);
            dateGalleries.monthSpinner.setVisibility(View.VISIBLE);
            dateGalleries.yearSpinner.setVisibility(View.VISIBLE);

            timeGalleries.hourSpinner.setVisibility(View.GONE);
            timeGalleries.minuteSpinner.setVisibility(View.GONE);
            break;
        case 3:
            dateGalleries.daySpinner.setVisibility(View.GONE);
            dateGalleries.monthSpinner.setVisibility(View.GONE);
            dateGalleries.yearSpinner.setVisibility(View.GONE);

            timeGalleries.hourSpinner.setVisibility(View.VISIBLE);
            timeGalleries.minuteSpinner.setVisibility(View.VISIBLE);
            break;

        default:
            break;
        }

    }

    protected void registerUpdateReceiver() {
        // Saves without clearing seconds, then shows the updated time in the text view.
        applySelection(false);
        Date date = calendar.getTime();
        dateTextView.setText(date.toString());
    }

    protected void saveSelection(boolean quit) {
        applySelection(quit);
    }

    private void applySelection(boolean quit) {
        // Year, day, hour and minute are parsed as integers from each selected item's text, so
        // those items must be plain numbers. Month uses the gallery position instead, which
        // matches Calendar's zero-based months, position 0 being January.
        calendar.set(Calendar.YEAR, Integer.valueOf(String.valueOf(dateGalleries.yearSpinner.getSelectedItem())));
        calendar.set(Calendar.MONTH, dateGalleries.monthSpinner.getSelectedItemPosition());
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(String.valueOf(dateGalleries.daySpinner.getSelectedItem())));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(String.valueOf(timeGalleries.hourSpinner.getSelectedItem())));
        calendar.set(Calendar.MINUTE, Integer.valueOf(String.valueOf(timeGalleries.minuteSpinner.getSelectedItem())));
        // Only a final save drops to the whole minute; intermediate saves keep whatever seconds
        // calendar already holds.
        if (quit) {
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        // Storing the milliseconds makes the next onCreate start from this selection.
        AppSettings.setPref(AppConstants.KEY_PICKER_TIME, Long.valueOf(calendar.getTimeInMillis()), this);
    }

    /**
     * Called when the user presses the search button.
     */
    @Override
    public boolean onSearchRequested() {
        return StringDecoder.showSearchDialog(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach here and go to the detector.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public synchronized boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        if ((e1 == null) || (e2 == null)) return result;
        float dY = e1.getRawY() - e2.getRawY();
        float dX = e1.getRawX() - e2.getRawX();

        // A positive dY means the finger moved up, which opens the menu; otherwise a leftward
        // fling acts as back. The vertical test comes first, so a diagonal fling past both
        // thresholds only opens the menu.
        if (dY > AppState.flingThreshold) {
            super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            result = true;
        } else if (dX > AppState.flingThreshold) {
            super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            result = true;
        }

        return result;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true reports the down event as handled, and onTouchEvent passes that result
        // on.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
