/*
 * When run, initializes StringDecoder with the activity held by the click listener.
 */
package com.fendavel.dsoplannerfree;

class StartupRunnable implements Runnable {
	final CopyDatabasesClickListener holder;

	StartupRunnable(CopyDatabasesClickListener ms) {
		holder = ms;
	}

	@Override
	public void run() {
		StringDecoder.initialize(holder.activity);
	}
}
