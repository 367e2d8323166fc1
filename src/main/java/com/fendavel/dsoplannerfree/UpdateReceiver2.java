package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * class UpdateReceiver2 - passes key broadcasts on to its dialog
 */

class UpdateReceiver2 extends BroadcastReceiver
{
    final InputDialog dialog;       // owning dialog

    /*
     * UpdateReceiver2(InputDialog d)
     */

    UpdateReceiver2(InputDialog d)
    {
        dialog = d;
    }

    /*
     * public void onReceive(Context context, Intent intent)
     * implement BroadcastReceiver
     */

    @Override
    public void onReceive(Context context, Intent intent)
    {
        int layoutType;     // expected layout type
        int layoutId;       // id of the clicked on button
        int keyCode;        // key code

        // Broadcasts for another layout type are dropped, so only a dialog showing that layout
        // reacts; a missing extra reads as 0.
        layoutType = intent.getIntExtra(AppConstants.EXTRA_LAYOUT_TYPE, 0);
        if (layoutType != dialog.getLayoutType())
        {
            return;
        }
        // Missing code or value extras also arrive as 0.
        layoutId = intent.getIntExtra(AppConstants.EXTRA_CODE, 0);
        keyCode = intent.getIntExtra(AppConstants.EXTRA_VALUE, 0);
        dialog.handleTestKey(layoutId, keyCode);
    }

}
