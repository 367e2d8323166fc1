/*
 * Dialog button that opens the nearby-search settings, stores the two typed values as preferences
 * and closes the dialog.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

class SaveSearchClickListener implements View.OnClickListener {
	final SkyActivity activity;
	final EditText nameEdit;
	final EditText valueEdit;
	final InputDialog dialog;

	SaveSearchClickListener(SkyActivity skyActivity, EditText nameEdit,
			EditText valueEdit, InputDialog dialog) {
		this.activity = skyActivity;
		this.nameEdit = nameEdit;
		this.valueEdit = valueEdit;
		this.dialog = dialog;
	}
	// end SaveSearchClickListener.new()

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		intent.putExtra(AppConstants.EXTRA_PREFS_XML,
				R.xml.settings_basic_search_obj_types_search_nearby_incl);
		activity.startActivity(intent);
		// Both values are stored as the raw typed strings, with no parsing here.
		AppSettings.setPref(AppConstants.PREF_NEARBY_RADIUS, nameEdit.getText()
				.toString(), activity);
		AppSettings.setPref(AppConstants.PREF_NEARBY_STEP, valueEdit.getText()
				.toString(), activity);
		// The flag is set on the activity before the dialog is dismissed.
		activity.showNearbyOnResume = true;
		dialog.dismiss();
		return;
	}
	// end onClick()

}
