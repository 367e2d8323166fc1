/*
 * Dismisses the download activity's dialog when a message with what 2 arrives. Other messages are
 * ignored, and a null dialog is skipped.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

class DismissHandler2 extends Handler
{
	final DownloadActivity	owner;
	
	
	DismissHandler2(DownloadActivity owner) {
		super();
		this.owner = owner;
	}

	@Override 
    public void handleMessage( Message msg )
    {
		if( msg.what == 2 ) {
			if( owner.dialog != null ) owner.dialog.dismiss();
		}
    }
}
