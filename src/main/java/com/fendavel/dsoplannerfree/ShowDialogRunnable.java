package com.fendavel.dsoplannerfree;

/**
 * Runnable to trigger activation of dialog
 *
 */
class ShowDialogRunnable implements Runnable {

	final MainActivity owner;

	ShowDialogRunnable(MainActivity pa) {
		owner = pa;
	}

	@Override
	public void run() {
		// show dialog
		owner.trackDialog(StringDecoder.createDialog(owner, false)).show();
	}
}
