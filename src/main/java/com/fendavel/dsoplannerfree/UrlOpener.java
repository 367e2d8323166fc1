/*
 * On any value, opens the market prefix plus AppState.packageName and, if no activity can view
 * that URI, retries with the web prefix.
 */
package com.fendavel.dsoplannerfree;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the link in a viewer, falling back to the second address prefix.
 */
final class UrlOpener implements ValueListener
{
	final Context context;

	UrlOpener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onValue(String idsix)
	{
		try
		{
			context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConstants.MARKET_URL_PREFIX + AppState.packageName)));
		}
		catch (ActivityNotFoundException ex)
		{
			// If this second attempt fails too, the exception reaches the caller.
			context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConstants.WEB_URL_PREFIX + AppState.packageName)));
		}

	}
}
