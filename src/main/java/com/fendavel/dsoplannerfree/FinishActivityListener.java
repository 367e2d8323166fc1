/*
 * Ignores the received text and finishes the activity reached through the auth-error runnable's
 * owner chain.
 */
package com.fendavel.dsoplannerfree;

class FinishActivityListener implements ValueListener {
	final AuthErrorDialogRunnable dialog;
	FinishActivityListener(AuthErrorDialogRunnable dialog) {
		this.dialog = dialog;
	}
	//end FinishActivityListener.new()

	@Override
	public void onValue(String text) {
		this.dialog.owner.owner.finish();
		return;
	}
	//end onValue()
}
