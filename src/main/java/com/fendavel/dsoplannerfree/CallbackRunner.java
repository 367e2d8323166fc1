/*
 * Adapts a Runnable to a ValueListener, so each value received runs the callback and the value
 * itself is ignored.
 */
package com.fendavel.dsoplannerfree;

class CallbackRunner implements ValueListener
{
	final ObservationListActivity activity;
	final Runnable callback;
	
	CallbackRunner(ObservationListActivity activity, Runnable callback)
	{
		this.activity = activity;
		this.callback = callback;
	}
	
	public void onValue(String value)
	{
		callback.run();
	}
}
