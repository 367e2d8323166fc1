package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/*
 * class NoteLongClickListener - handle long clicks in the note list, to show a context menu
 */

class NoteLongClickListener implements AdapterView.OnItemLongClickListener
{
    final NoteListActivity activity;
    
    NoteLongClickListener(NoteListActivity a)
    {
        activity = a;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View v, int position, long id)
    {
        TextView nameView;      // this object's name as a View

        // Reset the context menu for this position and click
        activity.contextMenu.setPosition(position);
        // The row layout must contain a notelist_dso TextView; its text becomes the menu title.
        nameView = (TextView) v.findViewById(R.id.notelist_dso);
        activity.contextMenu.setTitle(nameView.getText());
        activity.contextMenu.show(v);
        // Returning true consumes the long click, so no ordinary item click follows.
        return true;
    }

}
