/*
 * Opens TelescopeSettingsActivity when the linked preference is clicked. Returning false reports
 * the click as unhandled, so the preference's default click handling also runs.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class TelescopeSettingsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    TelescopeSettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity,
                TelescopeSettingsActivity.class));
        return false;
    }
}
