/*
 * Clears the menu's flags, so the next show builds a fresh window.
 */
package com.fendavel.dsoplannerfree.contextmenu;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {
	final PopupMenu menu;

	MenuDismissListener(PopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onDismiss() {
		menu.showing = false;
		menu.popup = null;
	}
}
