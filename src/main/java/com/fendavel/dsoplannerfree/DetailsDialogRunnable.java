/*
 * When run, builds an ActivityLauncher2 from the owner's item and activity, with true, and
 * executes it.
 */
package com.fendavel.dsoplannerfree;

class DetailsDialogRunnable implements Runnable {
	final DetailsDialogAction owner;
	
	DetailsDialogRunnable(DetailsDialogAction owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		ActivityLauncher2 al = new ActivityLauncher2(owner.item, owner.activity, true);
		al.execute();
	}
}
