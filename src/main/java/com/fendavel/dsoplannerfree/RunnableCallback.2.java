package com.fendavel.dsoplannerfree;

class RunnableCallback implements StringCallback {
	final TelescopeActivity activity;
	final Runnable runnable;
	
	RunnableCallback(TelescopeActivity activity,Runnable rbl) {
		this.activity = activity;
		runnable = rbl;
	}
	
	@Override
	public void onResult(String value) {
		runnable.run();
	}
}
