/*
 * Callback through which PopupMenu reports the item the user chose.
 */
package com.fendavel.dsoplannerfree.contextmenu;

public interface MenuItemSelectListener {
  public void onItemSelected(MenuItem2 item);
}
