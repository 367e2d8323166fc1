/*
 * On a click, unregisters the main activity's update receiver; the clicked view is ignored.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class SaveClickListener2 implements View.OnClickListener {

	final MainActivity activity;

	SaveClickListener2(MainActivity pa) {
		activity = pa;
	}

	public void onClick(View view) {	    	
		activity.unregisterUpdateReceiver();
	}
}
