package com.fendavel.dsoplannerfree;

class UpdateRunnable implements Runnable {
	final ValueSelectListener selector;

	UpdateRunnable(ValueSelectListener listener) {
		selector = listener;
	}

	/**
	 * Reaches through the listener's owner to run the query again.
	 */
	public void run() {
		selector.owner.activity.runQuery();
	}
}
