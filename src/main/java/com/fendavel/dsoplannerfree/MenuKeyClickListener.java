/*
 * Makes a view click act like a press of the menu key by sending the activity a menu key-down
 * event followed by the matching key-up.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

final class MenuKeyClickListener implements View.OnClickListener {
    final Activity activity;

    MenuKeyClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_MENU));
    }
}
