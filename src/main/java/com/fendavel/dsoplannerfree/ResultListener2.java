/*
 * Passes the chosen menu item's id to the query list activity, which runs the matching option.
 */
package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class ResultListener2 implements MenuItemSelectListener {
	final QueryListActivity owner;
	
	ResultListener2(QueryListActivity o) {
		owner = o;
	}
	
	@Override
	public void onItemSelected(MenuItem2 item) {
		owner.runOptionAction(item.getItemId());
	}
}
