package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class ViewDatabaseMenuListener implements MenuItemSelectListener {
	final ViewDatabaseActivity owner;
	
	ViewDatabaseMenuListener(ViewDatabaseActivity owner) {
		this.owner = owner;	
	}
	
	@Override
	public void onItemSelected(MenuItem2 item) {
		// Uses the position stored in owner.tableMenu, which must be set before an item is
		// selected.
		owner.onContextAction(item.getItemId(), owner.tableMenu.getSelectedPosition());
	}
}
