/*
 * Opens the popup table for a long-pressed download row: the row position is stored first so the
 * table acts on that row, the title comes from the row's DownloadTask, and the table is shown
 * anchored to the pressed view.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.AdapterView;

class DownloadLongClickListener implements AdapterView.OnItemLongClickListener
{
    final DownloadActivity activity;

    DownloadLongClickListener(DownloadActivity the_activity)
    {
        activity = the_activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id)
    {
        activity.table.setPosition(pos);
        DownloadTask task = (DownloadTask)activity.adapter.getItem(pos);
        activity.table.setTitle(task.title);
        activity.table.show(view);
        // Returning true consumes the long press, so Android does not go on to deliver a normal
        // item click for it.
        return true;
    }
}
