/*
 * On click, moves the owner's selected date forward one day and only then calls
 * registerUpdateReceiver on the owner.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

/**
 * Moves the twilight screen one day on.
 */
class NextDayClickListener implements View.OnClickListener {
	final TwilightActivity owner;

	NextDayClickListener(TwilightActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dateSelection.addDay();
		owner.registerUpdateReceiver();
	}
}
