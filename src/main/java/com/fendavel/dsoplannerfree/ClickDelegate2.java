/*
 * Asks the owning main activity to register its update receiver on every click.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class ClickDelegate2 implements View.OnClickListener 
{
	final MainActivity owner;
	
	ClickDelegate2(MainActivity activity)
	{
		owner = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.registerUpdateReceiver();
	}
}
