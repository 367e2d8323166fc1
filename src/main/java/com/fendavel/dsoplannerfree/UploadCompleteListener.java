/*
 * Ignores the received value, stores true under AUTO_SELECT in the app settings, and then opens
 * the app chooser from the owning listener's activity.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;

class UploadCompleteListener implements ValueListener {
	final AutoAddClickListener owner;

	UploadCompleteListener(AutoAddClickListener listener) {
		owner = listener;
	}

	@Override
	public void onValue(String value) {
		AppSettings.setPref(AppConstants.AUTO_SELECT, Boolean.valueOf(true), owner.activity);
		owner.activity.startActivity(new Intent(owner.activity, AppChooserActivity.class));
	}
}
