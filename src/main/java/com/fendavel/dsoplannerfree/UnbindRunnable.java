package com.fendavel.dsoplannerfree;

class UnbindRunnable implements Runnable {
	final SkyView view;
	UnbindRunnable(SkyView v) {
		this.view = v;
	}
	//end UnbindRunnable.new()

	@Override
	public void run() {
		// Only delegates to unbindDataService on the captured sky view.
		this.view.unbindDataService();
	}
	//end run()
}
