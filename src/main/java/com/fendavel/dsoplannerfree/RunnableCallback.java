package com.fendavel.dsoplannerfree;

/**
 * Class to simply forward invocation of dialog-finished-listener to runnable
 *
 */
final class RunnableCallback implements ValueListener {
	final Runnable task;

	RunnableCallback(Runnable run) {
		this.task = run;
	}

	@Override
	public void onValue(String c) {
		task.run();
	}
}
