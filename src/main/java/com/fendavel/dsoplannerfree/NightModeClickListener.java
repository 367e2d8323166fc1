/*
 * Handles a click on the night mode item and returns whether the click counts as handled.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

/**
 * Listens to a click on the night mode preference item.
 */
class NightModeClickListener implements Preference.OnPreferenceClickListener {
	final SystemSettingsActivity activity;
	
	NightModeClickListener(SystemSettingsActivity pactivity) {
		this.activity = pactivity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean checked = AppSettings.isNightMode();
		// The first click with night mode on sets the activity's flag, shows a timed warning and
		// returns true. Any later click, or a click with night mode off, unregisters the battery
		// receiver and returns false.
		if (checked && !activity.autoLocationEnabled) {
			activity.autoLocationEnabled = true;
			InputDialog.createTimedDialogFromRes(activity, R.string.nightmode_warning_your_dark_adaptation_night_vision_might_be_affected_click_the_command_again_if_you_are_ok_with_that_, 0).show();
		} else {
			activity.unregisterBatteryReceiver();
			checked = false;
		}
		return checked;
	}
}
