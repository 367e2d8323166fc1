/*
 * Value listener that ignores the value it receives and finishes the activity it reaches through
 * the exit listener.
 */
package com.fendavel.dsoplannerfree;

class ActivityFinisher implements ValueListener {
	final ExitClickListener exitListener;
	
	ActivityFinisher(ExitClickListener exitListener){
		this.exitListener = exitListener;
	}
	
	@Override
	public void onValue(String result) {
		exitListener.activity.activity.finish();
	}
	
}
