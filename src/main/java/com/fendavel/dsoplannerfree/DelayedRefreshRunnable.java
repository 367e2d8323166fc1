package com.fendavel.dsoplannerfree;

class DelayedRefreshRunnable implements Runnable {
	
	final HandlerPostCallback outer;
	
	DelayedRefreshRunnable(HandlerPostCallback outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {				
		// Reaches the activity through two owner links and refreshes everything.
		outer.owner.owner.refreshAll();
	}
}
