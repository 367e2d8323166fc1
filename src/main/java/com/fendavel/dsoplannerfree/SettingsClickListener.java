/*
 * Opens a nested settings screen when its preference is clicked, starting another SettingsActivity
 * and passing the resource id of the user-horizon settings XML in an extra.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class SettingsClickListener implements Preference.OnPreferenceClickListener
{

    /**
     * Instantiates a new settings click listener.
     *
     * @param activity the activity
     */
    SettingsClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
     */
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_user_horiz_incl);
        activity.startActivity(intent);
        // Returning false tells Android the click was not fully handled, so the preference's
        // default click handling still runs after the activity is started.
        return false;
    }

    private final SettingsActivity activity;
}
