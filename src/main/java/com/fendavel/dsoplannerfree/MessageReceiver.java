/*
 * Receives broadcasts that carry a message or an error string and shows either one as a toast over
 * the main list activity.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * class MessageReceiver - receives and displays messages and errors
 */

class MessageReceiver extends BroadcastReceiver
{

    final MainListActivity activity;

    MessageReceiver(MainListActivity a)
    {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String s;       // message or error

        String action = intent.getAction();
        // The message action and the error action are checked separately, and each reads its own
        // extra before showing the same kind of toast.
        if (AppConstants.ACTION_SHOW_MESSAGE.equals(action))
        {
            s = intent.getStringExtra(AppConstants.EXTRA_MESSAGE);
            // A broadcast without the extra shows nothing, so an empty toast is never made.
            if (s != null)
            {
                InputDialog.makeToast(s, activity).show();
            }
        }
        if (AppConstants.ACTION_SHOW_ERROR.equals(action))
        {
            s = intent.getStringExtra(AppConstants.EXTRA_ERROR);
            if (s != null)
            {
                InputDialog.makeToast(s, activity).show();
            }
        }
    }

}
