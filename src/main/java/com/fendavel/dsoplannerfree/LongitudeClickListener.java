/*
 * Opens a string-input dialog on the settings host reached through the PrefsSetupHandler,
 * prefilled with the current longitude as formatted by LocationSettingsActivity, and hands the OK
 * result to a DoubleInputCallback built on this listener.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class LongitudeClickListener implements Preference.OnPreferenceClickListener
{
    final PrefsSetupHandler owner;

    LongitudeClickListener(PrefsSetupHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference pref)
    {
        InputDialog inputDialog = new InputDialog(owner.owner);
        inputDialog.setMode(DialogType.INPUT_STRING);
        inputDialog.setTitle(owner.owner.getString(com.fendavel.dsoplannerfree.R.string.dso_planner_settings));
        inputDialog.setMessage(owner.owner.getString(com.fendavel.dsoplannerfree.R.string.set_longitude_e_w_deg_min_sec_));
        inputDialog.setInputText(LocationSettingsActivity.formatLongitude(AppSettings.getLongitude()));
        inputDialog.setHelpTextRes(R.string.examples_e45_34_21_e45_34_w23_13_w23);
        inputDialog.setOkButton(owner.owner.getString(com.fendavel.dsoplannerfree.R.string.ok), new DoubleInputCallback(this));
        owner.owner.trackDialog(inputDialog).show();
        // Returning false reports the click as not consumed, so the preference's own click
        // handling still runs.
        return false;
    }
}
