package com.fendavel.dsoplannerfree;

import android.content.Context;

class ContextRunnable implements Runnable {

	final ObjectLoader owner;
	final ErrorLog callback;
	
	
	ContextRunnable(ObjectLoader owner, ErrorLog callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	public void run() {
		// owner.owner must be a Context or this cast throws.
		callback.showErrorDialog((Context) owner.owner);
	}
}
