package com.fendavel.dsoplannerfree;

/**
 * Forwards selected context menu items to the host
 */
class ForwardingEventListener implements com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener {
	
	final SearchRequestActivity owner;
	
	ForwardingEventListener(SearchRequestActivity pa) {
		owner = pa;
	}

	@Override
	public void onItemSelected(com.fendavel.dsoplannerfree.contextmenu.MenuItem2 menuItem) {
		// forward to display method by menu item index
		owner.handleOptionAction(menuItem.getItemId());
		
	}

}
