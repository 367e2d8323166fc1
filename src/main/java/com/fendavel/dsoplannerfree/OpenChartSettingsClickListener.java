/*
 * Starts the settings activity and passes the start chart XML resource id under EXTRA_PREFS_XML,
 * so the same activity shows that screen. It returns false, so the click is not reported as
 * handled.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

/**
 * Listens to clicks to the start chart settings.
 */
class OpenChartSettingsClickListener implements Preference.OnPreferenceClickListener {
	final GraphSettingsActivity owner; 
	
	OpenChartSettingsClickListener(GraphSettingsActivity ma) {
		this.owner = ma;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent openSettingsIntent = new Intent(owner, SettingsActivity.class);
		openSettingsIntent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_graph_start_chart_incl);
		owner.startActivity(openSettingsIntent);
		return false;
	}
}
