/*
 * Click listener that makes any click act like a press of the menu key on its activity.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

final class MenuKeyClickListener2 implements View.OnClickListener
{
    final Activity  activity;


    MenuKeyClickListener2(Activity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View v)
    {
        // simulates a press of the menu key
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The up event follows the down event so the activity receives a complete key press rather
        // than a key held down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    }
}
