/*
 * On click, resets the color preferences to their defaults with the application context, then
 * shows a dialog built from the default_colors_set string. It returns false, so the click is not
 * marked as consumed.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class ResetColorsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    ResetColorsClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    public boolean onPreferenceClick(Preference preference) {
        AppSettings.applyColorDefaults(true, this.activity.getApplicationContext());
        InputDialog.createDialogFromRes(this.activity, R.string.default_colors_set).show();
        return false;
    }
}
