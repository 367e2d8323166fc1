/*
 * Opens another SettingsActivity when the preference is clicked, passing
 * R.xml.settings_exp_pack_incl under AppConstants.EXTRA_PREFS_XML as the sheet for that screen.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class ExpansionPackSettingsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity owner;

    ExpansionPackSettingsClickListener(SettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent additionalSettings = new Intent(owner, SettingsActivity.class);
        additionalSettings.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_exp_pack_incl);
        owner.startActivity(additionalSettings);


        // Returning false reports the click as not handled, so the preference's default click
        // handling still runs.
        return false;
    }
}
