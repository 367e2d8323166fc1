/*
 * Opens the store page for the current package and falls back to the web page when no activity can
 * handle the store link. Afterwards it finishes the activity reached through the owner chain,
 * whichever link was opened.
 */
package com.fendavel.dsoplannerfree;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

class MarketLinkCallback implements ValueListener
{
	final LicenseRejectRunnable owner;
	
	MarketLinkCallback(LicenseRejectRunnable owner)
	{
		this.owner = owner;
	}

 	@Override
	public void onValue(String urlString)
	{
		try
		{
			owner.owner.owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.MARKET_URL_PREFIX + AppState.packageName)));
		}
		catch(ActivityNotFoundException e)
		{
			owner.owner.owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.WEB_URL_PREFIX + AppState.packageName)));
		}		
 		owner.owner.owner.finish();
	}

}
