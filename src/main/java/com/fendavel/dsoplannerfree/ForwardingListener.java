/*
 * Passes a chosen context menu item on to the telescope activity, pairing the item id with the
 * position currently selected in owner.itemMenu.
 */
package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class ForwardingListener implements MenuItemSelectListener {
    final TelescopeActivity owner;

    ForwardingListener(TelescopeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(MenuItem2 item) {
        owner.showInstrumentDialog(item.getItemId(),
                owner.itemMenu.getSelectedPosition());

    }
}
