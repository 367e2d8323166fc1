/*
 * Broadcast receiver that, on any intent, tells the owning download activity's list adapter to
 * redraw, but only once that adapter exists.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdapterRefreshReceiver extends BroadcastReceiver
{
	final DownloadActivity owner;

	public AdapterRefreshReceiver(DownloadActivity activity)
	{
		owner = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(owner.adapter != null)
		{
			owner.adapter.notifyDataSetChanged();
		}
	}

}
