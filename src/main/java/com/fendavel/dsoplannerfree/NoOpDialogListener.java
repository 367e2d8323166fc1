/*
 * Dialog click listener that does nothing for any button; the stored SystemSettingsActivity is
 * never read here.
 */
package com.fendavel.dsoplannerfree;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener
{
    final SystemSettingsActivity owner;

    NoOpDialogListener(SystemSettingsActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
