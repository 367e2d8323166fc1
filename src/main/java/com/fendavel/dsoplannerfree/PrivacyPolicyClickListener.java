/*
 * Opens the privacy policy from a settings entry. In night mode, the first click instead shows a
 * timed warning about dark adaptation and sets monitoringEnabled, so the next click opens the
 * policy. The handler returns true only when the warning was shown.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener {
    final SystemSettingsActivity activity;

	PrivacyPolicyClickListener (SystemSettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean dialogShown = false;
		if(AppSettings.isNightMode() && activity.monitoringEnabled != true) {
			activity.monitoringEnabled = true;
			InputDialog.createTimedDialogFromRes(activity, R.string.nightmode_warning_your_dark_adaptation_night_vision_might_be_affected_click_the_command_again_if_you_are_ok_with_that_, 0).show();
			dialogShown = true;
		}
		else {
			activity.openPrivacyPolicy();
		}
		return dialogShown;
	}
}
