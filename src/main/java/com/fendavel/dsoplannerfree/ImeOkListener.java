/*
 * Handles editor actions from a text field of an InputDialog; only IME_ACTION_DONE has an effect,
 * and any other action id is ignored.
 */
package com.fendavel.dsoplannerfree;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ImeOkListener implements TextView.OnEditorActionListener {
    final InputDialog host;

    ImeOkListener(InputDialog host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int id, KeyEvent keyEvent) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            // The keyboard's Done action acts like the OK button.
            host.findViewById(R.id.bnd_ok).performClick();
        }
        // Returning false leaves the action unconsumed, so its default handling still runs after
        // the click.
        return false;
    }
}
