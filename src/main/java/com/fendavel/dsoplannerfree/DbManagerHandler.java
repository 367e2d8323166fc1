/*
 * Builds the database manager screen when a message arrives: it sets the layout, attaches a fresh
 * adapter, wires the add-new button and then picks popup menus or a context menu for the list. The
 * message's contents are not read.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

class DbManagerHandler extends Handler {
    final DatabaseManagerActivity owner;

    DbManagerHandler(DatabaseManagerActivity paramActivity) {
        owner = paramActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        this.owner.setContentView(R.layout.dbmanager);
        this.owner.adapter = new DatabaseItemAdapter(this.owner);
        this.owner.setListAdapter(this.owner.adapter);
        boolean bool = AppSettings.isNightMode();
        AddNewClickListener listener;

        ListView listView = owner.getListView();
        // The list's fading edge is turned off in night mode.
        listView.setVerticalFadingEdgeEnabled(!bool);
        listener = new AddNewClickListener(this);
        this.owner.findViewById(R.id.dbistaddnew).setOnClickListener(listener);

        if (AppState.usePopupMenus) {
            this.owner.unregisterLocalReceiver();
        } else {
            this.owner.registerForContextMenu(this.owner.getListView());
        }
    }
}
