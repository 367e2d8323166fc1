/*
 * Immutable description of one menu entry: id, caption, icon resource and whether choosing it
 * closes the menu.
 */
package com.fendavel.dsoplannerfree.contextmenu;

public class MenuItem2 {

	private String caption = null;
	private int iconResId = -1;
	private int itemId = -1;
	private boolean closesMenu = true;

	/**
	 * PopupMenu hides the icon when iconResId is 0.
	 */
	public MenuItem2(int itemId, String caption, int iconResId, boolean closesMenu) {
		this.caption = caption;
		this.iconResId = iconResId;
		this.itemId = itemId;
		this.closesMenu = closesMenu;
	}

	public String getCaption() {
		return caption;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getItemId() {
		return itemId;
	}

	public boolean getClosesMenu() {
		return closesMenu;
	}
}
