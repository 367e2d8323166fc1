/*
 * On click, moves the owner's selected date back one day and only then calls
 * registerUpdateReceiver on the owner.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

/**
 * Moves the twilight screen one day back.
 */
class PreviousDayClickListener implements View.OnClickListener {
	final TwilightActivity owner;

	PreviousDayClickListener(TwilightActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dateSelection.subtractDay();
		owner.registerUpdateReceiver();
	}
}
