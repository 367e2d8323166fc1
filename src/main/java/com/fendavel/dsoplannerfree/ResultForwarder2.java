/*
 * Forwards context menu selections to the telescope activity by passing the selected item's id to
 * handleMenuAction.
 */
package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class ResultForwarder2 implements MenuItemSelectListener
{
	final TelescopeActivity	activity;

	
	ResultForwarder2( TelescopeActivity activity )
	{
		super();
		this.activity = activity;
	}
	

	@Override
	public void onItemSelected( MenuItem2 item )
	{
		activity.handleMenuAction( item.getItemId() );
	}
	
}
