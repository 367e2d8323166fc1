/*
 * Forwards a context-menu selection to the locations list activity. Only the item's id goes to
 * handleOption, which decides the action.
 */
package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class ForwardingListener2 implements MenuItemSelectListener  {
	final LocationsListActivity activity;

	ForwardingListener2(LocationsListActivity aa) {
		activity = aa;
	}

	public void onItemSelected(MenuItem2 item) {
		activity.handleOption(item.getItemId());								
	}
}
