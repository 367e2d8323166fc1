/*
 * Ends the text editor for any value: it returns RESULT_OK with the activity's initialText as the
 * text extra, then finishes.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Intent;

class TextEditResultListener implements ValueListener {
	
	final TextEditActivity activity;
	
	TextEditResultListener(TextEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onValue(String reason) {
		Intent res = new Intent();
		// The received value is not used; the result always carries initialText.
		res.putExtra(TextEditActivity.EXTRA_TEXT, activity.initialText);
		activity.setResult(Activity.RESULT_OK, res);
		activity.finish();
	}
}
