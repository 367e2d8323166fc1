/*
 * Opens a string input dialog filled in with the stored latitude, formatted by
 * LocationSettingsActivity, and OK passes the entered text to a ParsedValueHandler built on this
 * listener.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

/**
 * Asks for the latitude (N/S deg min sec) and stores it, as LongitudeClickListener does for the
 * longitude.
 */
class LatitudeInputClickListener implements Preference.OnPreferenceClickListener
{
    final PrefsSetupHandler owner;

    LatitudeInputClickListener(PrefsSetupHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference pref)
    {
        InputDialog inputDialog = new InputDialog(owner.owner);
        inputDialog.setMode(DialogType.INPUT_STRING);
        inputDialog.setTitle(owner.owner.getString(R.string.dso_planner_settings));
        inputDialog.setMessage(owner.owner.getString(R.string.latitude_));
        inputDialog.setInputText(LocationSettingsActivity.formatLatitude(AppSettings.getLatitude()));
        inputDialog.setOkButton(owner.owner.getString(R.string.ok), new ParsedValueHandler(this));
        owner.owner.trackDialog(inputDialog).show();
        // Returning false leaves the preference's default click handling to run as well.
        return false;
    }
}
