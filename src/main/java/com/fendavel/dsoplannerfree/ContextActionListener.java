package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class ContextActionListener implements MenuItemSelectListener {
   final QueryListActivity activity;

   ContextActionListener(QueryListActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onItemSelected(MenuItem2 item) {
       // Passes the chosen item id together with the row the item menu was opened for.
       activity.runContextAction(item.getItemId(), activity.itemMenu.getSelectedPosition());
   }
}
