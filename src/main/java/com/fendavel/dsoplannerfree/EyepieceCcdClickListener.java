/*
 * On click, opens a dialog asking the user to choose between eyepiece and CCD and hands the choice
 * to TypeChooserCallback.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class EyepieceCcdClickListener implements View.OnClickListener {
	final EyepieceListActivity activity;
	
	EyepieceCcdClickListener(EyepieceListActivity activity) {
		this.activity = activity;
	}
	//end EyepieceCcdClickListener.new()

	@Override
	public void onClick(View clkView) {
		InputDialog dialog = new InputDialog(this.activity);
		dialog.setInputText("-1");
		dialog.setTitle(activity.getString(R.string.select_eyepiece_ccd));
		// Choice order matters to the callback: index 0 is the eyepiece entry, index 1 the CCD
		// entry.
		String choices[] = new String[] {
			activity.getString(R.string.eyepiece2),
			activity.getString(R.string.ccd) };

		dialog.setItems(choices, new TypeChooserCallback(this));
		// trackDialog returns the dialog, which is then shown.
		activity.trackDialog(dialog).show();
	}
	//end onClick()
}
