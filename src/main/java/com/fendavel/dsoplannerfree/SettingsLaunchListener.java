/*
 * Opens a nested SettingsActivity that shows the settings_dso_layer_incl preference screen,
 * passing that XML resource id in the EXTRA_PREFS_XML extra. Returning false reports the click as
 * not handled.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class SettingsLaunchListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity owner;
    
    
    SettingsLaunchListener(SettingsActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(owner, SettingsActivity.class);
        intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_dso_layer_incl);
        owner.startActivity(intent);
        return false;
    }
}
