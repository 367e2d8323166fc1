/*
 * Runnable that makes the request adapter, reached through the host's owner, redraw its list.
 */
package com.fendavel.dsoplannerfree;

class AdapterRefreshRunnable implements Runnable {
	final RemovePositionRunnable host;

	AdapterRefreshRunnable(RemovePositionRunnable host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.owner.requestAdapter.notifyDataSetChanged();
	}
}
