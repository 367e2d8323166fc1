/*
 * Broadcast receiver that shows the text of a show-message or show-error intent as a toast in the
 * planner activity. Other actions are ignored.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlannerMessageReceiver extends BroadcastReceiver {
	final PlannerActivity host;

	PlannerMessageReceiver(PlannerActivity host) {
		this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent event) {
		String action = event.getAction();
		
		if (AppConstants.ACTION_SHOW_MESSAGE.equals(action)) {
			String message = event.getStringExtra(AppConstants.EXTRA_MESSAGE);
			// A missing extra gives null, and then no toast is shown.
			if (message != null) {
				InputDialog.makeToast(message, host).show();
			}
			
		}

		if (AppConstants.ACTION_SHOW_ERROR.equals(action)) {
			String message = event.getStringExtra(AppConstants.EXTRA_ERROR);
			if (message != null) {
				InputDialog.makeToast(message, host).show();
			}
		}
	}
}
