/*
 * Each click flips the shared lock flag and relabels the button with the opposite action. It then
 * finishes the activity held by the details handler, whichever branch ran.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.Button;

/**
 * Listens to lock button clicks and toggles between unlock and lock.
 */
class LockToggleListener implements View.OnClickListener {
	final DetailsHandler activity;
	final Button button;
	
	LockToggleListener(DetailsHandler pactivity, Button pbutton) {
		this.activity = pactivity;
		this.button = pbutton;
	}
	
	@Override
	public void onClick(View v) {
		if (AppState.lockedFlag) {
			AppState.lockedFlag = false;
			button.setText(R.string.lock);
		} else {
			AppState.lockedFlag = true;
			button.setText(R.string.unlock);
		}
		activity.activity.finish();
	}
}
