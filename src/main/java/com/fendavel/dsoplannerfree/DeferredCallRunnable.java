/*
 * Carries an event to the owner's deliver method each time the runnable is run, on whichever
 * thread runs it.
 */
package com.fendavel.dsoplannerfree;

class DeferredCallRunnable implements Runnable {
	final SessionController owner;
	final Object event;
	
	DeferredCallRunnable(SessionController owner, Object event)
	{
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run()
	{
		owner.deliver(event);
	}
}
