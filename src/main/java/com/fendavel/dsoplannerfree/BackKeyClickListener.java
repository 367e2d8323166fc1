/*
 * Turns a click into a full Back key press by dispatching a down event and then an up event to the
 * activity, as if the hardware Back key were pressed.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

final class BackKeyClickListener implements View.OnClickListener {
    final Activity activity;

    BackKeyClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
