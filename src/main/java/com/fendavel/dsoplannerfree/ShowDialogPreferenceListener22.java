/*
 * Behaves like ShowDialogPreferenceListener2. It creates the telescope connection dialog, passes
 * it through trackDialog, shows the returned dialog, and reports the click as handled.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class ShowDialogPreferenceListener22 implements Preference.OnPreferenceClickListener {

    final TelescopeSettingsActivity owner;

    ShowDialogPreferenceListener22(TelescopeSettingsActivity ua) {
        owner = ua;
    }

    public boolean onPreferenceClick(Preference preference) {
        owner.trackDialog(owner.createConnectionDialog()).show();
        return true;
    }

}
