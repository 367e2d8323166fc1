/*
 * When run, shows the activity's indeterminate progress indicator; nothing here ever hides it.
 */
package com.fendavel.dsoplannerfree;

class ProgressRunnable implements Runnable {
    final ObjectDetailActivity activity;

    ProgressRunnable(ObjectDetailActivity owner) {
        activity = owner;
    }

    @Override
    public void run() {
        activity.setProgressBarIndeterminateVisibility(true);
    }
}
