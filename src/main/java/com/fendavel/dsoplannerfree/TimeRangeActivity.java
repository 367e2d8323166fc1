/*
 * Lets the user set an observation begin and end time, shows each one on its button, and saves
 * both to preferences when the activity pauses. onCreate loads both times from preferences,
 * defaulting to the current time, and passes them through updateTime. The buttons' listeners and
 * onActivityResult use updateTime too, with 1 for the begin time and 2 for the end time.
 * updateTime moves the end onto the begin's date, or onto the next day when it would otherwise
 * come before the begin.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import java.util.Calendar;

public class TimeRangeActivity extends PlannerActivity implements GestureDetector.OnGestureListener {

    private Button beginButton;

    private Button endButton;

    /**
     * Both calendars are changed in place by updateTime and saved by registerUpdateReceiver.
     */
    Calendar beginTime;

    Calendar endTime;

    GestureDetector gestureDetector;

    public TimeRangeActivity() {
        gestureDetector = new GestureDetector(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstState) {
        super.onSaveInstanceState(savedInstState);
        // Besides the views' state, only a flag is saved here. The times are reloaded from
        // preferences in onCreate.
        savedInstState.putBoolean("destroyed", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyDisplaySettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timerange);

        beginButton = (Button)findViewById(R.id.timeBeg);
        endButton = (Button)findViewById(R.id.timeEnd);

        beginTime = Calendar.getInstance();
        endTime = Calendar.getInstance();
        Calendar setTime;
        Button dtButton;

        dtButton = (Button)findViewById(R.id.btbNow);
        setTime = Calendar.getInstance();
        // The stored begin time in millis, or the current time if it was never saved.
        setTime.setTimeInMillis(AppSettings.getPreferences(this).getLong(AppConstants.TIME_BEGIN, StringDecoder.currentCalendar(this).getTimeInMillis()));
        // At this point endTime still holds the current time, so the end button shows a
        // provisional value until updateTime(2) below replaces it.
        updateTime(1, setTime);

        beginButton.setOnClickListener(new DateClickListener2(this));
        dtButton.setOnClickListener(new DateClickListener(this));

        dtButton = (Button)findViewById(R.id.btbSet);
        dtButton.setOnClickListener(new RiseSetClickListener(this));
        dtButton = (Button)findViewById(R.id.btbTwi);
        dtButton.setOnClickListener(new TwilightTimeClickListener(this));

        setTime = Calendar.getInstance();
        setTime.setTimeInMillis(AppSettings.getPreferences(this).getLong(AppConstants.TIME_END, StringDecoder.currentCalendar(this).getTimeInMillis()));
        updateTime(2, setTime);

        endButton.setOnClickListener(new DateClickListener2(this, 2));
        dtButton = (Button)findViewById(R.id.bteRise);
        dtButton.setOnClickListener(new SunTimeClickListener(this));
        dtButton = (Button)findViewById(R.id.bteTwi);
        dtButton.setOnClickListener(new DateResetClickListener(this));
        dtButton = (Button)findViewById(R.id.tbdone);
        dtButton.setOnClickListener(new SaveCloseClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the range after every pause, so changes persist without pressing done.
        registerUpdateReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code doubles as updateTime's selector: 1 for begin, 2 for end. A result
        // without the time extra falls back to the current time.
        if (resultCode == RESULT_OK && beginTime != null) {
            long time = data.getLongExtra(AppConstants.EXTRA_TIME, Calendar.getInstance()
                    .getTimeInMillis());
            Calendar cd = Calendar.getInstance();
            cd.setTimeInMillis(time);
            updateTime(requestCode, cd);
        }
    }

    /**
     * Zeroing the seconds and milliseconds changes the caller's Calendar as well. Any selector
     * other than 1 or 2 still re-aligns the end time to the begin time.
     */
    void updateTime(int which, Calendar cd) {
        Calendar now = StringDecoder.currentCalendar(this);
        // A null time means the current time from StringDecoder.
        if (cd == null)
            cd = now;
        cd.set(Calendar.SECOND, 0);
        cd.set(Calendar.MILLISECOND, 0);
        if (which == 1) {
            beginTime.setTime(cd.getTime());
            beginButton.setText(beginTime.getTime()
                    .toString());
        } else if (which == 2) {
            endTime.setTime(cd.getTime());
        }
        // Worked example: begin is 22:00 on day D and end is set to 02:00. The end first moves to
        // D at 02:00, which is before the begin, so one day is added, giving D+1 at 02:00.
        endTime.set(Calendar.YEAR, beginTime.get(Calendar.YEAR));
        endTime.set(Calendar.MONTH, beginTime.get(Calendar.MONTH));
        endTime.set(Calendar.DATE, beginTime.get(Calendar.DATE));
        if (beginTime.after(endTime)) {
            endTime.add(Calendar.DATE, 1);
        }
        endButton.setText(endTime.getTime()
                .toString());
    }

    protected void registerUpdateReceiver() {
        // Both times are stored as epoch millis, and TIME_RANGE_SET is also set to true.
        AppSettings.setPref(AppConstants.TIME_BEGIN, Long.valueOf(beginTime.getTimeInMillis()), this);
        AppSettings.setPref(AppConstants.TIME_END, Long.valueOf(endTime.getTimeInMillis()), this);
        AppSettings.setPref(AppConstants.TIME_RANGE_SET, Boolean.valueOf(true), this);
    }

    @Override
    public boolean onSearchRequested() {
        return StringDecoder.showSearchDialog(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float x, float y) {
        if (start == null || end == null)
            return false;
        float startY = start.getRawY();
        float startX = start.getRawX();
        float endY = end.getRawY();
        float endX = end.getRawX();
        // An upward swipe beyond AppState.flingThreshold sends a full Menu key press, and a leftward
        // one a Back press. Vertical movement is checked first, so diagonal swipes open the menu.
        // Downward and rightward swipes are ignored.
        if (startY - endY > AppState.flingThreshold) {
            super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        } else if (startX - endX > AppState.flingThreshold) {
            super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else
            return false;
        return true;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }
}
