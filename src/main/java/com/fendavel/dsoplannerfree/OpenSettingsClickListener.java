/*
 * Starts SettingsActivity from the graph settings screen, passing the graph-layers preference XML
 * resource id as an extra.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class OpenSettingsClickListener
        implements Preference.OnPreferenceClickListener
{
	final GraphSettingsActivity host;
    
    OpenSettingsClickListener(GraphSettingsActivity host)
    {
        this.host = host;
    }

    @Override
    public boolean onPreferenceClick(Preference pref)
    {
        Intent intent = new Intent(host, SettingsActivity.class);
        intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_graph_layers_incl);
        host.startActivity(intent);
        // Returning false reports the click as not consumed.
        return false;
    }
}
