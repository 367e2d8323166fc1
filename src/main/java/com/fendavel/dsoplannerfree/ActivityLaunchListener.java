/*
 * Click handler that stores picker mode 2 and the owner's selected time in preferences, then
 * starts Ca12 for a result with request code 1 and the picker option set to false.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.view.View;

class ActivityLaunchListener implements View.OnClickListener {
	ActivityLaunchListener(TwilightActivity owner) {
		this.owner = owner;
	}
	
	final TwilightActivity owner;
	
	@Override
	public void onClick(View v) {
		AppSettings.setPref(AppConstants.KEY_PICKER_MODE,
		        2, owner);
		AppSettings.setPref(AppConstants.KEY_PICKER_TIME, 
				owner.dateSelection.getCalendar().getTimeInMillis(),
				owner);
		Intent i = new Intent(owner.getApplicationContext(),
				Ca12.class);
		i.putExtra(AppConstants.EXTRA_PICKER_OPTION, false);
		owner.startActivityForResult(i, 1);
		return;
	}
	
}
