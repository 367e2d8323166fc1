package com.fendavel.dsoplannerfree;

/**
 * Runnable that stops the activity's licence checker (expansionFile), if present
 *
 */
class ExpansionFileRunnable implements Runnable {
	final MainActivity host;

	ExpansionFileRunnable(MainActivity pa) {
		host = pa;
	}

	@Override
	public void run() {
		if(host.expansionFile != null) {
			host.expansionFile.stop();
		}
	}
}
