/*
 * Passes the id of each selected context menu item to ViewDatabaseActivity through its
 * onMenuAction method, with nothing else done here.
 */
package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class ResultForwarder implements MenuItemSelectListener {
   final ViewDatabaseActivity activity;

   ResultForwarder(ViewDatabaseActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onItemSelected(MenuItem2 item) {
       activity.onMenuAction(item.getItemId());
   }
}
