/*
 * Handles a click on the constellation preference by opening ListSelectorActivity with the
 * constellation names, their saved checked states and a title, then waits for the selection as an
 * activity result.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class ConstellationPickerListener implements Preference.OnPreferenceClickListener {
	
	final SettingsActivity owner;
	
	ConstellationPickerListener(SettingsActivity owner) {
		this.owner = owner;
	}

	public boolean onPreferenceClick(Preference preference) {
		// open the list selector
        Intent intent = new Intent(owner.getApplicationContext(), ListSelectorActivity.class);
        // Entry 0 of CONSTELLATION_NAMES is skipped, so names[i-1] holds entry i and names is one
        // element shorter than the source array.
        String[] names = new String[AppConstants.CONSTELLATION_NAMES.length - 1];
        for(int i = 1; i < AppConstants.CONSTELLATION_NAMES.length; i++) {
            names[i-1] = AppConstants.CONSTELLATION_NAMES[i];
        }

        // get current selection
        String selection = AppSettings.loadSettingString(owner.getApplicationContext(), AppConstants.constellationSelectionKey, ""); //$NON-NLS-1$
        boolean[] selectionValues = {};

        // default nothing selected
        if(!"".equals(selection)) { //$NON-NLS-1$
            // The decoded length is not checked against names.length here.
            selectionValues = AppSettings.bitStringToBooleans(selection);
        }
        else {
            // A new boolean array starts all false, so nothing is checked.
            selectionValues = new boolean[names.length];
        }

        intent.putExtra(AppConstants.EXTRA_LABELS, names);
        intent.putExtra(AppConstants.EXTRA_CHECKED, selectionValues);
        intent.putExtra(AppConstants.EXTRA_TITLE, owner.getString(R.string.select_constellations));

        // The result comes back to owner with request code 1.
        owner.startActivityForResult(intent, 1);
        // Returning true marks the click as handled.
        return true;
	}

}
