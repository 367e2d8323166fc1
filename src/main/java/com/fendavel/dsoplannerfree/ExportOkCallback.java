package com.fendavel.dsoplannerfree;

class ExportOkCallback implements StringCallback {
	final TelescopeActivity activity;
	final Runnable runnable;
	
	ExportOkCallback(TelescopeActivity activity,Runnable rbl) {
		this.activity = activity;
		runnable = rbl;
	}
	
	@Override
	public void onResult(String value) {
		runnable.run();
	}
}
