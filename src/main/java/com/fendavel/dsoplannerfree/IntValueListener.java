/*
 * Stores a typed number as an integer preference, then refreshes the settings screen.
 */
package com.fendavel.dsoplannerfree;

class IntValueListener implements ValueListener {
	final SettingsActivity activity;

	IntValueListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}
	// end IntValueListener.new()

	@Override
	public void onValue(String text) {
		// Parsing and clamping happen in parseClamped; the arguments 0, 0 and 10 go to it
		// unchanged.
		int value = AppSettings.parseClamped(text, 0, 0, 10);
		AppSettings.setPref(AppConstants.intPrefKey, Integer.valueOf(value),
				this.activity);
		// Refresh comes after the write, so the screen reads the stored value.
		this.activity.refreshPreferences();
		return;
	}
	// end onValue()
}
