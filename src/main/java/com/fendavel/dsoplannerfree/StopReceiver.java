/*
 * Broadcast receiver that, for any received intent, asks the owning SkyActivity's sky view to
 * refresh with false, and skips the call while skyView is null.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopReceiver extends BroadcastReceiver
{
    final SkyActivity owner;

    StopReceiver(SkyActivity activity)
    {
        owner = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (owner.skyView != null)
        {
            owner.skyView.refreshSky(false);
        }
    }
}
