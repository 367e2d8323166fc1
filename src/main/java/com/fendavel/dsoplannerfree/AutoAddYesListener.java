/*
 * When the user answers yes, turns on the auto-select preference and opens AppChooserActivity from
 * the launcher activity.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;

class AutoAddYesListener implements ValueListener {
    final MiniLauncherActivity activity;

	AutoAddYesListener (MiniLauncherActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onValue(String value) {
		AppSettings.setPref(AppConstants.AUTO_SELECT, true, activity);
		Intent sysSettingsIntent = new Intent(activity, AppChooserActivity.class);
		activity.startActivity(sysSettingsIntent);
	}
}
