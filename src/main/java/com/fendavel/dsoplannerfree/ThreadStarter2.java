/*
 * Each run starts the stored task on a new thread and returns at once without waiting for it.
 */
package com.fendavel.dsoplannerfree;

class ThreadStarter2 implements java.lang.Runnable
{
	final ExpansionPatchTask owner;
	final Runnable task;
	
	ThreadStarter2(ExpansionPatchTask owner, Runnable task)
	{
		this.owner = owner;
		this.task = task;
	}
	
	public void run()
	{
		Thread thread = new Thread(task);
		thread.start();
	}
}
