package com.fendavel.dsoplannerfree;

import android.preference.Preference;

/**
 * Resets settings to their defaults and sets SkyActivity.needsRestart. Returns true, so the
 * click counts as handled.
 */
class ResetClickListener implements android.preference.Preference.OnPreferenceClickListener
{
    final SettingsActivity activity;

    ResetClickListener(SettingsActivity mainSettingsActivity)
    {
        activity = mainSettingsActivity;
    }
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
       AppSettings.resetDefaults();                
       SkyActivity.needsRestart = true;
       return true;
    }
}
