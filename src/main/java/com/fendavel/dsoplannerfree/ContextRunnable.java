/*
 * Runnable that shows callback's error dialog using owner.owner, which must be a Context or the
 * cast throws.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;

class ContextRunnable implements Runnable {

	final ObjectLoadTask owner;
	final ErrorLog callback;
	
	
	ContextRunnable(ObjectLoadTask owner, ErrorLog callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	public void run() {
		callback.showErrorDialog((Context) owner.owner);
	}
}
