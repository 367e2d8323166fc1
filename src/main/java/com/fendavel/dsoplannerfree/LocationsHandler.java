/*
 * On any message, builds the saved-locations screen: sets its layout, puts a new
 * LocationListAdapter in locationStore and attaches it to the list.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

class LocationsHandler
extends Handler {
    final LocationsListActivity activity;

    LocationsHandler(LocationsListActivity locationsListActivity) {
        this.activity = locationsListActivity;
    }

    @Override
    public void handleMessage(Message message) {
        this.activity.setContentView(R.layout.location_list);
        this.activity.locationStore = new LocationListAdapter(this.activity);
        this.activity.setListAdapter(this.activity.locationStore);
        // Fading edges are shown only when largeScreen is false.
        this.activity.getListView().setVerticalFadingEdgeEnabled(!this.activity.largeScreen);
        if (AppState.usePopupMenus) {
            this.activity.registerLocalReceiver();
            this.activity.unregisterLocalReceiver();
        } else {
            // Without popup menus, long presses on the list open the context menu.
            this.activity.registerForContextMenu(this.activity.getListView());
        }
    }
}
