/*
 * Closes a showing menu when the Menu key is pressed down. It consumes only that key, so other
 * keys pass on.
 */
package com.fendavel.dsoplannerfree.contextmenu;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {

	final PopupMenu menu;

	MenuKeyListener(PopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public synchronized boolean onKey(View arg0, int keyCode, KeyEvent event) {
		if (menu.showing && event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_MENU) {
			menu.dismiss();
			return true;
		}
		return false;			
	}
}
