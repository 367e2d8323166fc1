package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class ListenerAdapter implements MenuItemSelectListener {
	final LocationsListActivity activity;
	ListenerAdapter(LocationsListActivity activity) {
		this.activity = activity;
	}
	//end ListenerAdapter.new()

	@Override
	public void onItemSelected(MenuItem2 item) {
		// Passes the chosen item's id and the remove menu's selected position to
		// handleRemoveDialog.
		this.activity.handleRemoveDialog(item.getItemId(),
				this.activity.removeMenu.getSelectedPosition());
	}
	//end onItemSelected()
}
