/*
 * Saves each received value as a string under a fixed key in the default shared preferences of the
 * preference's context.
 */
package com.fendavel.dsoplannerfree;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class PreferenceSaver implements ValueListener
{
    PreferenceSaver(SelectionListPreference activity, String key)
    {
        this.activity = activity;
        this.key = key;
    }


    @Override
    public void onValue(String value)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(key, value);
        // commit writes synchronously and returns only once the value is stored.
        ed.commit();
    }

    final SelectionListPreference activity;
    final String key;
}
