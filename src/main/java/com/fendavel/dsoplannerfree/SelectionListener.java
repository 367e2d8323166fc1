/*
 * Passes the chosen context-menu item's id, together with the list position the context menu
 * records as selected, to the note list activity's handler.
 */
package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class SelectionListener implements MenuItemSelectListener {
	final NoteListActivity owner;
	
	SelectionListener(NoteListActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemSelected(MenuItem2 arg0) {
		owner.handleContextItem(arg0.getItemId(), owner.contextMenu.getSelectedPosition());
	}
}
