package com.fendavel.dsoplannerfree;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

class MarketLinkCallback implements ValueListener
{
	final MarketLinkAction owner;
	
	MarketLinkCallback(MarketLinkAction owner)
	{
		this.owner = owner;
	}

 	@Override
	public void onValue(String urlString)
	{
		try
		{
			owner.host.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinksActivity.MARKET_URL_PREFIX + AppState.packageName)));
		}
		catch(ActivityNotFoundException e)
		{
			owner.host.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinksActivity.WEB_URL_PREFIX + AppState.packageName)));
		}		
 		owner.host.activity.finish();
	}

}
