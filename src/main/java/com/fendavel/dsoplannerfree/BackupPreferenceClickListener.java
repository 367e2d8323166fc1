/*
 * Preference click handler that starts a UrlUpdateTask in the background with the application
 * context, refreshing the stored download URLs.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class BackupPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity owner;

    BackupPreferenceClickListener(SettingsActivity paramSettingsActivity) {
        owner = paramSettingsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference paramPreference) {
            new UrlUpdateTask(owner.getApplicationContext()).execute(new Void[0]);
        // Returning false leaves the preference's default click handling in place.
        return false;
    }
}
