/*
 * Forwards every click on the view it is attached to into the owning activity's
 * registerBatteryReceiver call.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class ClickDelegate implements View.OnClickListener {
	final MainActivity owner;
	
	ClickDelegate(MainActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.registerBatteryReceiver();
	}
}
