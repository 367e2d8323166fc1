/*
 * Value listener that switches the MiniLauncherActivity auto-add preference off, whatever value it
 * is given.
 */
package com.fendavel.dsoplannerfree;

class ResetListener implements ValueListener {
    final MiniLauncherActivity activity;

    ResetListener(MiniLauncherActivity miniLauncherActivity) {
        activity = miniLauncherActivity;
    }

    @Override
    public void onValue(String input) {
        AppSettings.setPref(MiniLauncherActivity.autoAddKey, Boolean.valueOf(false), activity);
    }
}
