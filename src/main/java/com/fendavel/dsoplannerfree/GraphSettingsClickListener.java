/*
 * Opens the settings screen loaded with the graph objects preference XML. The filter panel's
 * context both builds and starts the intent.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.view.View;

class GraphSettingsClickListener implements View.OnClickListener {
	final FilterPanel owner;

	GraphSettingsClickListener(FilterPanel panel) {
		owner = panel;
	}

	public void onClick(View view) {
		Intent intent = new Intent(owner.context, SettingsActivity.class);
		intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_graph_ngcobjects_incl);		
		owner.context.startActivity(intent);
	}
}
