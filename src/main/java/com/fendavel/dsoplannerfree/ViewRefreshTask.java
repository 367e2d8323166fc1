/*
 * Reloads the sky view's objects, then invalidates it so the next redraw shows them.
 */
package com.fendavel.dsoplannerfree;

class ViewRefreshTask implements Runnable {

	final CheckboxChangeListener owner;
	
	ViewRefreshTask(CheckboxChangeListener owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.owner.activity.skyView.refreshObjects();
        owner.owner.activity.skyView.invalidate();
	}
	
	
}
