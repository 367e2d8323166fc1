package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class PlannerCallback implements MenuItemSelectListener {
	final EyepieceListActivity activity;
	
	
	PlannerCallback(EyepieceListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(MenuItem2 menuItem) {
		// Passes the chosen menu id along with the selection mode as it stands at the moment of
		// the click.
		activity.handleItem(menuItem.getItemId(), activity.selection.getMode());
		return;								
	}
	
}
