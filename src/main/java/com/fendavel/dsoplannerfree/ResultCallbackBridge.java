/*
 * Forwards a popup menu choice to the search activity: the chosen item's id and the menu's
 * selected list position go to handleContextAction.
 */
package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class ResultCallbackBridge implements MenuItemSelectListener {
    final SearchRequestActivity owner;

    ResultCallbackBridge(SearchRequestActivity paramActivity) {
        owner = paramActivity;
    }

    @Override
    public void onItemSelected(MenuItem2 item) {
        int actionCode = item.getItemId();
        int selectedIndex = owner.requestMenu.getSelectedPosition();
        owner.handleContextAction(actionCode, selectedIndex);
    }

}
