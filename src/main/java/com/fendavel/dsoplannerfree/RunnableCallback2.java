package com.fendavel.dsoplannerfree;

class RunnableCallback2 implements StringCallback {
	final SearchRequestActivity activity;
	final Runnable runnable;
	
	RunnableCallback2(SearchRequestActivity activity, Runnable rbl) {
		this.activity = activity;
		runnable = rbl;
	}
	
	@Override
	public void onResult(String value) {
		runnable.run();
	}
}
