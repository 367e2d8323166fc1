/*
 * Saves the colour picked in a dialog to shared preferences under a key built from the dialog
 * title, then sets SkyActivity.needsRestart.
 */
package com.fendavel.dsoplannerfree;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class SaveIntOnClickListener implements DialogInterface.OnClickListener {
	final PreferenceDialogRunnable holder;
	final ColorPickerDialog dialog;

	SaveIntOnClickListener(PreferenceDialogRunnable holder1, ColorPickerDialog dialog1) {
		holder = holder1;
		dialog = dialog1;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		SharedPreferences.Editor editor = holder.prefs.edit();
		String prefix;
		if (AppSettings.isNightMode()) {
			prefix = "i";
		} else {
			prefix = "";
		}

		String key;
		// Night mode prefixes "i", so night and day colours are kept under separate keys; a title
		// "Grid" in night mode gives "i" + KEY_PREFIX + "Grid".
		key = prefix + SettingsActivity.KEY_PREFIX + dialog.getTitle();
		editor.putInt(key, dialog.getColor());
		// commit writes synchronously, so the value is stored before the restart flag is raised.
		editor.commit();
		SkyActivity.needsRestart = true;
	}
}
