/*
 * Handles a click on the overwrite-databases preference. Without permission 2 it only requests
 * that permission; with it, it shows a confirmation dialog naming the export folder, whose OK
 * action is an ExportRunnable.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class OverwriteDatabasesClickListener implements Preference.OnPreferenceClickListener {
	
	final SettingsActivity owner;
	
	OverwriteDatabasesClickListener(SettingsActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference p) {
		ExportRunnable okClickListener = new ExportRunnable(this);
		if (!StringDecoder.hasPermission(2)) {
			StringDecoder.requestPermission(2,owner);
		} else {
			InputDialog confirmDialog = InputDialog.createWaitDialog(
					owner,
					owner.getString(R.string.user_databases_will_be_overwriten_from_files_in_) + AppState.exportDirPath + owner.getString(R.string._folder_replacing_all_of_the_existing_data_silently_),
					okClickListener
			);
			
			owner.trackDialog(confirmDialog).show();
		}
		// Returning false reports the click as not handled on both paths.
		return false;
	}
}
