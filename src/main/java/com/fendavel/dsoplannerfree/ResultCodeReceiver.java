package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/***
 * Passes a broadcast result code on to the owning activity when the
 * request id matches.
 */
class ResultCodeReceiver extends BroadcastReceiver {
	/**
	 * Local broadcast action that carries a result code to the base screens (PlannerActivity,
	 * MainListActivity, BasePreferenceActivity).
	 */
	static final String ACTION_RESULT_CODE = AppState.packageName + ".RESULT_CODE";

	final PlannerActivity owner;

	ResultCodeReceiver(PlannerActivity activity) {
		owner=activity;
	}

	/**
	 * A missing request id reads as 0. Missing result code and data also arrive as 0.
	 */
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		// Check the request id
		if (arg1.getIntExtra(AppConstants.EXTRA_REQUEST_ID, 0) == owner.defaultResultCode()) {
			int actualCode = arg1.getIntExtra(AppConstants.EXTRA_RESULT_CODE, 0);
			int dataCode = arg1.getIntExtra(AppConstants.EXTRA_RESULT_DATA, 0);
			owner.onResultCode(actualCode, dataCode);
		}
	}
	
}
