/*
 * Handler that refreshes the connection summary of the telescope settings screen when a message
 * has arg1 equal to 1. Every other message is ignored.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final TelescopeSettingsActivity host;
	
	UpdateHandler(TelescopeSettingsActivity host) {
		// The no-argument super() binds this handler to the looper of the thread that constructs
		// it.
		super();
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1:
			host.updateConnectionSummary();
			break;
			
		default:
			break;
		}
	}
}
