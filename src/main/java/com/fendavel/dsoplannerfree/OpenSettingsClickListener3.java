/*
 * On click, starts FieldSelectorActivity for a result from the owning activity, with the search
 * extras that LocationSettingsActivity adds from the application context, and returns false so the
 * default click handling still runs.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the city selector over the cities database (request 5).
 */
class OpenSettingsClickListener3 implements Preference.OnPreferenceClickListener
{
    final PrefsSetupHandler owner;

    OpenSettingsClickListener3(PrefsSetupHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Intent intent = new Intent(owner.owner, FieldSelectorActivity.class);
        LocationSettingsActivity.putSearchExtras(intent, owner.owner.getApplicationContext());
        owner.owner.startActivityForResult(intent, 5);
        return false;
    }
}
