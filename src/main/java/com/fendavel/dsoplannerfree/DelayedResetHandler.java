/*
 * Each message, whatever it holds, refills the host detail screen's views and then stores the
 * first-run preference as false.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

class DelayedResetHandler extends Handler
{
	final ObjectDetailActivity host;
	
	DelayedResetHandler(ObjectDetailActivity host)
	{
		this.host = host;
	}
	
	public void handleMessage(Message message)
	{
		host.populateViews();
		
		AppSettings.setPref(AppConstants.PREF_FIRST_RUN, false, host);
	}
}
