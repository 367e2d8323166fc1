/*
 * Handler that, on any message, switches the DownloadActivity to the location list layout and
 * attaches a new ObservationListAdapter. It then sets up either popup menus through setupTable or
 * a context menu on the list, depending on AppState.usePopupMenus.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

class LocationListHandler extends Handler {
    final DownloadActivity activity;

    LocationListHandler(DownloadActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message d) {
		activity.setContentView(R.layout.location_list);
        activity. adapter = new ObservationListAdapter( activity);
        activity.setListAdapter( activity.adapter);
        // Fading edges are turned off on large screens.
        activity.getListView().setVerticalFadingEdgeEnabled(!activity.largeScreen);

        if (AppState.usePopupMenus) {
        	activity.setupTable();
        } else {
        	activity.registerForContextMenu(activity.getListView());
        }
	}
}
