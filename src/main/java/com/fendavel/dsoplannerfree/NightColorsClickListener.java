/*
 * Opens another SettingsActivity showing the night-time colors preference XML, passed as a
 * resource id in the EXTRA_PREFS_XML extra.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class NightColorsClickListener
implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    NightColorsClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(this.activity, SettingsActivity.class);
        intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_nighttimecolors_incl);
        this.activity.startActivity(intent);
        // Returning false leaves the click marked as not handled for the preference framework.
        return false;
    }
}
