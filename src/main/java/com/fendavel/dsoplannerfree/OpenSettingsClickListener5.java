/*
 * Opens another SettingsActivity whose preference screen is chosen by the EXTRA_PREFS_XML extra,
 * here the settings_graph_ngcobjects_incl XML resource.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class OpenSettingsClickListener5 implements Preference.OnPreferenceClickListener
{
    
    final SettingsActivity activity;
    
    OpenSettingsClickListener5(SettingsActivity wa)
    {
        activity = wa;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Intent intent = new Intent(activity, SettingsActivity.class);
        
        intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_graph_ngcobjects_incl);
        activity.startActivity(intent);
        // Returning false leaves the click to the default preference handling.
        return false;
    }
    
}
