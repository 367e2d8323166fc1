/*
 * A click handler that finishes the NotificationActivity it was built with, whichever view was
 * clicked.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final NotificationActivity activity;
	FinishClickListener(NotificationActivity activity) {
		this.activity = activity;
	}
	//end FinishClickListener.new()

	@Override
	public void onClick(View v) {
		this.activity.finish();
		return;
	}
	//end onClick()
}
