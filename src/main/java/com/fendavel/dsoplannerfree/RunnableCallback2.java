/*
 * Discards the value and runs the stored runnable each time a value arrives.
 */
package com.fendavel.dsoplannerfree;

class RunnableCallback2 implements ValueListener {
	final SearchRequestActivity activity;
	final Runnable runnable;
	
	RunnableCallback2(SearchRequestActivity activity, Runnable rbl) {
		this.activity = activity;
		runnable = rbl;
	}
	
	@Override
	public void onValue(String value) {
		runnable.run();
	}
}
