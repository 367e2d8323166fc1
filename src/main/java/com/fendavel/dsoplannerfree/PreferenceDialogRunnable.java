/*
 * Opens a color picker with an alpha slider for one integer preference. The dialog is titled by
 * the part of the key after its first underscore, its OK button saves through
 * SaveIntOnClickListener, and the activity tracks it before it is shown.
 */
package com.fendavel.dsoplannerfree;

import android.content.SharedPreferences;

class PreferenceDialogRunnable implements Runnable {
	final SettingsActivity activity;
	final String prefKey;
	final SharedPreferences prefs;

	PreferenceDialogRunnable(SettingsActivity activity, String prefKey, SharedPreferences prefs) {
		this.activity = activity;
		this.prefKey = prefKey;
		this.prefs = prefs;
	}

	@Override
	public void run() {
		String key = prefKey;
		// In night mode the night palette is edited: its stored key is prefKey with "i" in front.
		if (AppSettings.isNightMode()) {
			key = "i" + prefKey;
		}
		// -1 is used when the key has no stored value.
		int value = prefs.getInt(key, -1);
		// With no underscore, indexOf gives -1 and the title is the whole key. For example,
		// "color_grid" and the night key "icolor_grid" both give "grid".
		int _idx = key.indexOf('_');
		String title = key.substring(_idx + 1);

		ColorPickerDialog cpd = new ColorPickerDialog(activity, value, title);
		cpd.setAlphaSliderVisible(true);
		cpd.setButton(activity.getString(R.string.ok), new SaveIntOnClickListener(this, cpd));
		cpd.setButton2(activity.getString(R.string.cancel), (android.content.DialogInterface.OnClickListener) null);

		activity.trackDialog(cpd).show();
	}
}
