/*
 * Runnable that sets up an AppChooserActivity: it registers the battery receiver, stores the
 * PackageManager, registers the local receiver, then sends empty message 0 to the handler.
 */
package com.fendavel.dsoplannerfree;

class InitTask implements Runnable {
    final AppChooserActivity activity;

    InitTask(AppChooserActivity appChooserActivity) {
        activity = appChooserActivity;
    }

    @Override
    public void run() {
        activity.registerBatteryReceiver();
        activity.packageManager = activity.getPackageManager();
        activity.registerLocalReceiver();
        // Sent last, so the handler runs only after the package manager field is set.
        activity.handler.sendEmptyMessage(0);
    }
}
