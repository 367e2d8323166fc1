package com.fendavel.dsoplannerfree;

class DelayedRefreshRunnable implements Runnable {
	
	final HandlerPostCallback outer;
	
	DelayedRefreshRunnable(HandlerPostCallback outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {				
		// Reruns the picker's query with the stored text.
		outer.owner.activity.runQuery();
	}
}
