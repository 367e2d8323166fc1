/*
 * Turns the screen into an adjustable light: a long press switches it on and off, vertical flings
 * change the window brightness, and horizontal flings change the colour level. The colour is
 * channelStep * level plus an opaque alpha, with channelStep covering only red in night mode and
 * all three channels otherwise. The enabled flag, brightness and level are saved in
 * onSaveInstanceState, restored in onCreate, and applied again from onResume through
 * registerCommandReceiver. Each toggle, and each adjustment that hits a limit, triggers a short
 * vibration through registerUpdateReceiver.
 */
package com.fendavel.dsoplannerfree;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class FlashlightActivity extends PlannerActivity implements GestureDetector.OnGestureListener {

    /**
     * Bundle keys under which the three state fields are saved and restored.
     */
    private static final String KEY_LEVEL = StringDecoder.decode("@767)", 71);

    private static final String KEY_BRIGHTNESS = StringDecoder.decode("vRk*(=&4ww", 4);

    private static final String KEY_ENABLED = StringDecoder.decode("bH|H#", 70);

    /**
     * Minimum fling distance in raw pixels; adjustBrightness also divides by it.
     */
    private int swipeThreshold = 40;

    /**
     * Per-channel colour level, kept between 1 and 255 by adjustLevel.
     */
    private int level = 80;

    private int channelStep;

    private View screenView;

    private View textView;

    /**
     * Opaque black, used as the "off" colour; adding it also supplies the alpha byte for the level
     * colours.
     */
    private final int offColor = 0xff000000;

    private boolean enabled = false;

    /**
     * Window brightness from 0.04 to 1.0 once adjusted; adjustBrightness treats -1 as 0.04.
     */
    private float brightness;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_ENABLED, enabled);
        outState.putFloat(KEY_BRIGHTNESS, brightness);
        outState.putInt(KEY_LEVEL, level);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashlight);
        screenView = findViewById(R.id.fl_screen);
        textView = findViewById(R.id.fl_text);
        boolean restored = false;
        // If reading the bundle throws, restored stays false and brightness falls back to the
        // settings value.
        if (savedInstanceState != null) {
            try {
                enabled = savedInstanceState.getBoolean(KEY_ENABLED);
                brightness = savedInstanceState.getFloat(KEY_BRIGHTNESS);
                level = savedInstanceState.getInt(KEY_LEVEL);
                restored = true;
            } catch (Exception e) {
                // Do nothing
            }
        }
        if (!restored) {
            brightness = AppSettings.getScreenBrightness();
        }
        // Color step per level: red channel only, or all three channels
        if (AppSettings.isNightMode()) {
            channelStep = 0x10000;
        } else {
            channelStep = 0x10101;
        }
    }

    private void registerUpdateReceiver() {
        // Only vibrates for 50 ms, skipping devices that report no vibrator service.
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (v != null) {
            v.vibrate(50);
        }
    }

    /**
     * Scales the current brightness by the swipe: new = b + b * diff / 40 / 10. For example, b =
     * 0.5 with an upward swipe of 200 px gives 0.5 + 0.25 = 0.75. The result is clamped to the
     * range 0.04 to 1.0, with a vibration at either limit. Nothing happens while the light is off.
     */
    void adjustBrightness(float diff) {
        float newBrightness;
        if (enabled) {
            float increment = (brightness == -1) ? 0.04f : brightness;
            newBrightness = increment + (increment * diff / (float) swipeThreshold / 10.0f);
            if (newBrightness < 0.04f) {
                newBrightness = 0.04f;
                registerUpdateReceiver();
            } else if (newBrightness > 1.0f) {
                newBrightness = 1.0f;
                registerUpdateReceiver();
            }
            applyBrightness(newBrightness);
        }
    }

    void adjustLevel(float diff) {
        if (enabled) {
            // Compound assignment truncates back to int: level 80 with diff 90 gives 80 - 3 = 77.
            // A leftward swipe has a positive diff, so it lowers the level.
            level -= diff / 30.0f;
            if (level > 255) {
                level = 255;
                registerUpdateReceiver();
            } else if (level < 1) {
                level = 1;
                registerUpdateReceiver();
            }
            applyLevelColor(level);
        }
    }

    /**
     * At level 255, channelStep 0x10101 gives 0xFFFFFFFF (white) and channelStep 0x10000 gives
     * 0xFFFF0000 (pure red).
     */
    private void applyLevelColor(int level) {
        // offColor supplies the opaque alpha. The text is up to 30 steps brighter than the background.
        screenView.setBackgroundColor(channelStep * level + offColor);
        ((TextView) textView).setTextColor(channelStep * Math.min(level + 30, 255) + offColor);
    }

    /**
     * Applies the value as the window's screenBrightness, remembers it for saving, and repaints
     * the background with the current level.
     */
    private void applyBrightness(float newBrightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = newBrightness;
        getWindow().setAttributes(lp);
        brightness = newBrightness;
        screenView.setBackgroundColor(channelStep * level + offColor);
    }

    @Override
    public boolean onSearchRequested() {
        return StringDecoder.showSearchDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyDisplaySettings();
        registerCommandReceiver();
    }

    GestureDetector gestureDetector;

    /**
     * The activity serves as its own gesture listener, so onFling and onLongPress below receive
     * the detected gestures.
     */
    public FlashlightActivity() {
        gestureDetector = new GestureDetector(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        // Returning true reports the down event as consumed, which keeps the rest of the gesture
        // coming so that flings and long presses can be detected.
        return true;
    }

    /**
     * The movement must exceed swipeThreshold on its dominant axis; anything else returns false.
     * With yChange = startY - endY, a swipe from y 500 to y 300 gives +200 and brightens the
     * light.
     */
    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float x, float y) {
        if (start == null || end == null)
            return false;
        float startY = start.getRawY();
        float startX = start.getRawX();
        float endY = end.getRawY();
        float endX = end.getRawX();
        float yChange = startY - endY;
        float xChange = startX - endX;
        float yChangeAbs = Math.abs(yChange);
        float xChangeAbs = Math.abs(xChange);
        if (yChangeAbs > swipeThreshold && yChangeAbs > xChangeAbs) {
            adjustBrightness(yChange);
        } else if (xChangeAbs > swipeThreshold && xChangeAbs > yChangeAbs) {
            adjustLevel(xChange);
        } else
            return false;
        return true;
    }

    /**
     * Switching the light on repaints the level colour only; the window brightness set earlier
     * stays in effect.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        if (enabled) {
            screenView.setBackgroundColor(offColor);
        } else {
            applyLevelColor(level);
        }
        enabled = !enabled;
        registerUpdateReceiver();
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    /**
     * Called from onResume to reapply the saved brightness and colour, or black when the light is
     * off.
     */
    private void registerCommandReceiver() {
        if (enabled) {
            applyBrightness(brightness);
            applyLevelColor(level);
        } else {
            screenView.setBackgroundColor(offColor);
        }
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }
}
