/*
 * On click, calls stepFov(true) on the activity that the setup handler holds.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class EnableClickListener implements View.OnClickListener
{
	final SetupHandler	owner;

	
	EnableClickListener(SetupHandler owner) {
		this.owner = owner;
	}    	

	
	@Override
	public void onClick( View v ) {
		this.owner.owner.stepFov( true );
	}
}
