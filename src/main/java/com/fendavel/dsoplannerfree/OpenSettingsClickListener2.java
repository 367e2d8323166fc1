/*
 * Opens the eyepiece list screen when its preference is clicked. It returns false, which tells the
 * preference framework that the click was not consumed.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class OpenSettingsClickListener2 implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    OpenSettingsClickListener2(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    public boolean onPreferenceClick(Preference preference) {
        this.activity.startActivity(new Intent(this.activity, EyepieceListActivity.class));
        return false;
    }
}
