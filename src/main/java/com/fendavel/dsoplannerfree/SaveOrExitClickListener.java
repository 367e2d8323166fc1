package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the details screen: closes it; a caller that opened it for a result gets
 * RESULT_OK.
 */
class SaveOrExitClickListener implements View.OnClickListener {
	final DetailsHandler handler;
	final boolean backToList;

	SaveOrExitClickListener(DetailsHandler handler, boolean backToList) {
		this.handler = handler;
		this.backToList = backToList;
	}

	@Override
	public void onClick(View v) {
		if (backToList) {
			handler.activity.setResult(Activity.RESULT_OK);
		}
		handler.activity.finish();
	}
}
