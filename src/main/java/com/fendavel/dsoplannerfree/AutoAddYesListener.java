package com.fendavel.dsoplannerfree;

import android.content.Intent;

class AutoAddYesListener implements StringCallback {
    final MiniLauncherActivity activity;

	AutoAddYesListener (MiniLauncherActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onValue(String value) {
		AppSettings.setPreference(PrefKeys.AUTO_ADD_KEY, true, activity);
		Intent sysSettingsIntent = new Intent(activity, AppChooserActivity.class);
		activity.startActivity(sysSettingsIntent);
	}
}
