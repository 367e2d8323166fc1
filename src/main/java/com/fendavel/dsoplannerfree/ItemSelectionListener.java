package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

/**
 * Context-menu listener that hands the selected item's id to the EyepieceListActivity's
 * onMenuAction, so the menu's actions are decided in the activity.
 */
class ItemSelectionListener implements MenuItemSelectListener
{
    final EyepieceListActivity owner;

    ItemSelectionListener(EyepieceListActivity owner)
    {
        this.owner = owner;
    }


    @Override
    public void onItemSelected(MenuItem2 item)
    {
        owner.onMenuAction(item.getItemId());
    }
}
