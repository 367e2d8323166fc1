package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class EventForwarder
implements MenuItemSelectListener {
    final DatabaseManagerActivity owner;

    EventForwarder(DatabaseManagerActivity databaseManagerActivity) {
        this.owner = databaseManagerActivity;
    }

    @Override
    public void onItemSelected(MenuItem2 menuItem2) {
        // Passes the chosen item id together with the row the context menu was opened on.
        this.owner.handleContextAction(menuItem2.getItemId(), this.owner.contextMenu.getSelectedPosition());
    }
}
