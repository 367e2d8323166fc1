package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Callback implementation that is registered as item long click listener with the list
 *
 */
class ObservationLongClickListener implements AdapterView.OnItemLongClickListener
{
    final ObservationListActivity owner;

    ObservationLongClickListener(ObservationListActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // show context menu for the selected item
        owner.objectMenu.setPosition(position);
        owner.objectMenu.setTitle(((TextView) view.findViewById(R.id.obslistitem_dso)).getText());
        owner.objectMenu.show(view);
        return true;
    }
}
