/*
 * Sets the note edit activity's changed flag on any click of the view this listener is attached
 * to; nothing here clears it again.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class ChangedFlagClickListener implements View.OnClickListener
{
    final NoteEditActivity activity;

    ChangedFlagClickListener(NoteEditActivity arg)
    {
        activity = arg;
    }

    @Override
    public void onClick(View view)
    {
        activity.changed = true;
    }
}
