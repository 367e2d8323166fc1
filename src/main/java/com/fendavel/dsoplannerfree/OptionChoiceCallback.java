/*
 * Handles a picked option. "0" opens the eyepiece list and "1" flips the epson preference and
 * redraws the sky view. Any other value is ignored.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;

class OptionChoiceCallback implements ValueListener {
	final SkyActivity owner;

	OptionChoiceCallback(SkyActivity owner2) {
		this.owner = owner2;
	}

	@Override
	public void onValue(String value) {
		if ("0".equals(value)) {
			// Launch the eyepiece listing activity
			Intent intent = new Intent(owner.getApplicationContext(),
					EyepieceListActivity.class);
			owner.startActivity(intent);
		} else if ("1".equals(value)) {
			// The display options are reloaded before invalidate so that the redraw uses the
			// toggled setting.
			AppSettings.toggleBooleanPref(owner.getString(R.string.epson));
			owner.skyView.loadDisplayOptions();
			owner.skyView.invalidate();
		}
	}

}
