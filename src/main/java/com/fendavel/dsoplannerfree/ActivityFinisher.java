package com.fendavel.dsoplannerfree;

class ActivityFinisher implements StringCallback {
	final ExitClickListener exitListener;
	
	ActivityFinisher(ExitClickListener exitListener){
		this.exitListener = exitListener;
	}
	
	@Override
	public void onResult(String result) {
		// Finishes the activity whatever result string arrives.
		exitListener.activity.activity.finish();
	}
	
}
