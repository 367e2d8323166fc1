/*
 * Runnable that dismisses the target dialog when run; the other dialog is stored but not touched.
 */
package com.fendavel.dsoplannerfree;

class DismissRunnable implements Runnable {
	final InputDialog other;
	final InputDialog dialog;

	DismissRunnable(InputDialog otherDialog, InputDialog targetDialog) {
		this.other = otherDialog;
		this.dialog = targetDialog;
	}
	// end DismissRunnable.new()

	@Override
	public void run() {
		dialog.dismiss();
		return;
	}
	// end run()
}
