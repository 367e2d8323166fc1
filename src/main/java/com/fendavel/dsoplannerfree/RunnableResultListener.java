/*
 * Ignores the value it is given and runs the stored Runnable on the calling thread.
 */
package com.fendavel.dsoplannerfree;

class RunnableResultListener implements ValueListener {
	final ViewDatabaseActivity owner;
	final Runnable action;
	
	RunnableResultListener(ViewDatabaseActivity owner, Runnable action)
	{
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onValue(String obj) {
		action.run();
	}
}
