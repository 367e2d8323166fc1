package com.fendavel.dsoplannerfree;

/**
 * Runnable that refreshes the activity's expansion file, if present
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
			host.expansionFile.refresh();
		}
	}
}
