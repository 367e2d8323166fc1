/*
 * Hides the input dialog, returns the entered text to the caller under EXTRA_TEXT, and finishes
 * the edit activity.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;

class ResultReturnListener implements ValueListener {
	final TextEditActivity activity;
	final InputDialog dialog;

	ResultReturnListener(TextEditActivity activity1, InputDialog dialog1) {
		activity = activity1;
		dialog = dialog1;
	}

	public void onValue(String text) {
		dialog.hide();
		Intent intent = new Intent();
		intent.putExtra(TextEditActivity.EXTRA_TEXT, text);
		// -1 is the value of Activity.RESULT_OK, so the caller's result handler sees success.
		activity.setResult(-1, intent);
		activity.finish();
	}
}
