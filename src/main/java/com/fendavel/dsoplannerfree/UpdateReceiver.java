package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver that refreshes the summary strings of the settings activity when it receives an intent
 *
 */
class UpdateReceiver extends BroadcastReceiver
{
    final MainSettingsActivity owner;

    UpdateReceiver(MainSettingsActivity owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        owner.refreshSummaries();
    }
}
