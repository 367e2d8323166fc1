/*
 * Click listener that, on any click, asks the activity held by its InitHandler to run option
 * action 2.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final InitHandler handler;

    ActionClickListener(InitHandler initHandler) {
        handler = initHandler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.runOptionAction(2);
    }
}
