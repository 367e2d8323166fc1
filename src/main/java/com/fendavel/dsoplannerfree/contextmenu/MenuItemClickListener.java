/*
 * Forwards a cell click to the menu's listener before any dismissal, and closes the menu only when
 * the item asks for it.
 */
package com.fendavel.dsoplannerfree.contextmenu;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
	final PopupMenu menu;
	final MenuItem2 item;

	MenuItemClickListener(PopupMenu menu, MenuItem2 item) {
		this.menu = menu;
		this.item = item;
	}

	@Override
	public void onClick(View arg0) {
		menu.listener.onItemSelected(item);
		if (item.getClosesMenu()) {
			menu.dismiss();
		}
	}
};
