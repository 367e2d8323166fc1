/*
 * Opens a new SettingsActivity when the preference is clicked, passing the telrad preferences XML
 * resource id under EXTRA_PREFS_XML. Returning false leaves the click unhandled for default
 * processing.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class TelradSettingsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    TelradSettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_telrad_incl);
        activity.startActivity(intent);
        return false;
    }
}
