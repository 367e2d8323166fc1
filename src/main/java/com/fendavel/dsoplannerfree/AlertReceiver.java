/*
 * Shows a dialog on the owning preference activity when an error or message broadcast arrives,
 * with the text taken from the extra that matches the action.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlertReceiver extends BroadcastReceiver {
	final BasePreferenceActivity owner;

	AlertReceiver(BasePreferenceActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (AppConstants.ACTION_SHOW_ERROR.equals(action)) {
			String intentError = intent.getStringExtra(AppConstants.EXTRA_ERROR);
			if (intentError != null) {
				InputDialog.createDialog(this.owner, intentError).show();
			}
		}

		// The two action checks are separate ifs rather than else-if, and an intent whose extra is
		// missing shows no dialog.
		if (AppConstants.ACTION_SHOW_MESSAGE.equals(action)) {
			String intentText = intent.getStringExtra(AppConstants.EXTRA_MESSAGE);
			if (intentText != null) {
				InputDialog.createDialog(this.owner, intentText).show();
			}
		}
	}
}
