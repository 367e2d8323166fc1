/*
 * Parses the selected value. A result of 0 inserts a telescope tag line describing the current
 * item into the note, and 1 starts the telescope activity with the pick action for a result. Any
 * other result does nothing.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;

/**
 * Listens to the selection of telescope model.
 */
class TelescopeResultCallback implements ValueListener {
	final NoteEditActivity activity;
	
	TelescopeResultCallback(NoteEditActivity pactivity) {
		this.activity = pactivity;
	}
	
	@Override
	public void onValue(String pselected) {
		switch (AppSettings.parseClamped(pselected, -1, -2, 1000)) {
			case 0:
				String line = AppSettings.getCurrentItem().describe(activity.getApplicationContext());
				activity.insertTagLine(activity.getString(R.string.telescope2), line, false);
				break;
			case 1:
				Intent intent = new Intent(activity, TelescopeActivity.class);
				intent.setAction(AppConstants.ACTION_PICK);
				// The result returns under request code 4.
				activity.startActivityForResult(intent, 4);
				break;
		}
	}
}
