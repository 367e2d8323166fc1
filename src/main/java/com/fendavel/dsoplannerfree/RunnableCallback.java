package com.fendavel.dsoplannerfree;

/**
 * Class to simply forward invocation of dialog-finished-listener to runnable
 *
 */
final class RunnableCallback implements StringCallback {
	final Runnable task;

	RunnableCallback(Runnable run) {
		this.task = run;
	}

	@Override
	public void onEvent(String c) {
		task.run();
	}
}
