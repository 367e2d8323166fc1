/*
 * Broadcast receiver that forwards a status extra to the owner's message handler, with code 2 in
 * both handled cases: status 1 sends the error_expanding_expansion_pack text and status 2 sends
 * null text.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ErrorMessageReceiver extends BroadcastReceiver {
	
	ErrorMessageReceiver(MainActivity owner) {
		this.owner = owner;
	}
	
	final MainActivity owner;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing status reads as -1 and, like any value other than 1 or 2, sends nothing.
		switch (intent.getIntExtra(AppConstants.EXTRA_STATUS, -1)) {
		case 1:
			owner.messageHandler.sendMessage(
					owner.buildMessage(
							owner.getString(
									R.string.error_expanding_expansion_pack), 
									2));
			break;
		case 2:
			owner.messageHandler.sendMessage(owner.buildMessage(null,  
					2));
		}
	}
}
