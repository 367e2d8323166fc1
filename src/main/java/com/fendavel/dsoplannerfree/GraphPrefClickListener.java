/*
 * Opens SettingsActivity with the graph settings XML resource as an extra, so that screen loads
 * those preferences. Returning false reports the click as not handled.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class GraphPrefClickListener implements Preference.OnPreferenceClickListener
{
	final GraphSettingsActivity owner;
	
	GraphPrefClickListener(GraphSettingsActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference arg0)
	{		
		Intent intent = new Intent(owner, SettingsActivity.class);
		intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_graph_eqt_incl);
		owner.startActivity(intent);
		return false;
	}

}
