/*
 * Runnable that exports a stored item list to text through the session controller.
 */
package com.fendavel.dsoplannerfree;

import java.util.List;

class UpdateListRunnable implements Runnable {
	final SessionController session;
	final Object items;
	
	UpdateListRunnable(SessionController exportSession, Object items) {
		this.session = exportSession;
		this.items = items;
	}
	//end UpdateListRunnable.new()

	@Override
	public void run() {
		// items must be a List at run time, or the cast throws ClassCastException.
		this.session.exportToText((List) this.items);
	}
	//end run()
}
