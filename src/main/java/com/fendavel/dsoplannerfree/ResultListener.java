/*
 * Menu listener that passes the chosen item's id and the table's selected position to
 * DownloadActivity.handleAction.
 */
package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;

class ResultListener implements MenuItemSelectListener {

    final DownloadActivity activity;

    ResultListener(DownloadActivity downloadActivity) {
        activity = downloadActivity;
    }

    @Override
    public void onItemSelected(MenuItem2 item) {
        activity.handleAction(item.getItemId(), activity.table.getSelectedPosition());
    }
}
