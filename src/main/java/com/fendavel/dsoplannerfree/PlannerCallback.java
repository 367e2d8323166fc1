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
		// Passes the chosen menu id along with the row position as it stands at the moment of
		// the click.
		activity.onContextAction(menuItem.getItemId(), activity.contextMenu.getSelectedPosition());
		return;								
	}
	
}
