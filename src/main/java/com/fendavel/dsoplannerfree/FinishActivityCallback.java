/*
 * Value callback that ignores the entered text, runs an optional follow-up Runnable, then finishes
 * the given activity.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;

final class FinishActivityCallback implements ValueListener {
    final Runnable callback;
    final Activity activity;

    FinishActivityCallback(Runnable callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onValue(String value) {
        // A null callback is allowed, and the activity is finished either way, after the callback
        // has run.
        if (callback != null) {
            callback.run();
        }
        activity.finish();
    }
}
