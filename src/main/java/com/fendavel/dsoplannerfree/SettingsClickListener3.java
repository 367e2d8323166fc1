/*
 * Preference click listener that opens AboutActivity from the SystemSettingsActivity.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class SettingsClickListener3 implements Preference.OnPreferenceClickListener
{
    final SystemSettingsActivity owner;

    SettingsClickListener3(SystemSettingsActivity owner)
    {
        this.owner = owner;
    }


    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Intent intent = new Intent(owner, AboutActivity.class);
        owner.startActivity(intent);
        // Returning false reports the click as not handled, so the preference's default click
        // handling still runs.
        return false;
    }
}
