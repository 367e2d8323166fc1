/*
 * ValueListener that runs the given Runnable on the calling thread whenever a value arrives,
 * ignoring the value itself.
 */
package com.fendavel.dsoplannerfree;

class RunnableCallbackListener implements ValueListener {
	final LocationsListActivity owner;
	final Runnable action;

	RunnableCallbackListener(LocationsListActivity owner, Runnable action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onValue(String note) {
		action.run();
	}
}
