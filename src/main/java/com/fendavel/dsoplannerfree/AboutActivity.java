/*
 * Shows the about screen in a day or night layout and turns upward or leftward flings into menu or
 * back key presses. Touches go to a GestureDetector, which calls the listener methods below. Only
 * onDown and onFling do anything. onDown returns true so the detector keeps tracking the gesture
 * and can report a fling.
 */
package com.fendavel.dsoplannerfree;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

public class AboutActivity extends PlannerActivity implements GestureDetector.OnGestureListener {

    /**
     * The one-argument GestureDetector constructor takes this activity as its OnGestureListener,
     * which is why the class implements that interface.
     */
    GestureDetector gestureDetector = new GestureDetector(this);
    private static String defaultValue = "0";

    @Override
    protected void onResume() {
        super.onResume();
        applyDisplaySettings();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppSettings.isNightMode()) {
            setContentView(R.layout.about_night);
        } else {
            setContentView(R.layout.about);
        }
        // Links in the top text become clickable only in the day layout; the night layout is not
        // searched for that view.
        if (!AppSettings.isNightMode()) {
            TextView top = (TextView) findViewById(R.id.progresstop);
            top.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    @Override
    public boolean onSearchRequested() {
        return StringDecoder.showSearchDialog(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Every touch that reaches the activity is handed to the detector, and its return value
        // decides whether the event counts as consumed.
        return gestureDetector.onTouchEvent(me);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (e1 == null || e2 == null) return false;
        // Deltas are start minus end, so dy is positive for an upward swipe and dx for a leftward
        // one. Example: start y 800 and end y 500 give dy 300, which opens the menu if
        // flingThreshold is below 300. The upward test runs first, so a diagonal swipe past both
        // thresholds only opens the menu.
        float dy = e1.getRawY() - e2.getRawY();
        float dx = e1.getRawX() - e2.getRawX();
        if (dy > AppState.flingThreshold) {
            // A down event followed by an up event makes one full key press, sent through the
            // superclass's dispatchKeyEvent.
            AboutActivity.super.dispatchKeyEvent(new KeyEvent(
                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            AboutActivity.super.dispatchKeyEvent(new KeyEvent(
                    KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            return true;
        } else if (dx > AppState.flingThreshold) {
            AboutActivity.super.dispatchKeyEvent(new KeyEvent(
                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AboutActivity.super.dispatchKeyEvent(new KeyEvent(
                    KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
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
