/*
 * Context-menu listener that passes the chosen item's id, together with the row currently selected
 * in the screen's object menu, to the screen's menu-action handler.
 */
package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class ResultListener3 implements MenuItemSelectListener {
    final ObservationListActivity screen;

    ResultListener3(ObservationListActivity screen) {
		super();
		this.screen=screen;
	}

	@Override
	public void onItemSelected(MenuItem2 item) {
        screen.handleMenuAction( item.getItemId(), screen.objectMenu.getSelectedPosition());
    }
}
