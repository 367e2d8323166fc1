/*
 * Forwards context menu selections from the note list to NoteListActivity.handleMenuItem, passing
 * the item id.
 */
package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class SelectionForwarder implements MenuItemSelectListener
{
	final NoteListActivity	target;

	SelectionForwarder( NoteListActivity target )
	{
		this.target = target;
	}
	
	@Override
	public void onItemSelected( MenuItem2 item )
	{
		target.handleMenuItem( item.getItemId() );
	}
}
