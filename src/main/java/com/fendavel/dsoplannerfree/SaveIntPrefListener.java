/*
 * On approval, stores the picker's color as an int preference. The key is the numeric prefix plus
 * the picker title, with "i" in front in night mode, so day and night colors use separate keys.
 */
package com.fendavel.dsoplannerfree;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Listens to dialog approvals.
 */
class SaveIntPrefListener implements DialogInterface.OnClickListener {
	final SystemSettingsActivity dialogOwner;
	final SharedPreferences preferences;
	final ColorPickerDialog item;

	SaveIntPrefListener(SystemSettingsActivity pP, SharedPreferences preferences,
			ColorPickerDialog item) {
		this.dialogOwner = pP;
		this.preferences = preferences;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor spe = this.preferences.edit();
		// Example: title "Grid" in night mode gives "i" + numericKeyPrefix + "Grid".
		String internalDayKey = ((AppSettings.isNightMode())? "i" : "") + SystemSettingsActivity.numericKeyPrefix + this.item.getTitle();
		spe.putInt(internalDayKey, this.item.getColor());
		// commit writes synchronously before the click returns.
		spe.commit();
	}
}
