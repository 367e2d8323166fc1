/*
 * Starts a fixed intent when a value callback fires, ignoring the value passed in. If starting
 * fails with any exception, a tracked apology dialog is shown instead.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;

class ActivityLauncher implements ValueListener
{
	final MiniLauncherActivity	activity;
	final Intent				intent;
	
	
	ActivityLauncher( MiniLauncherActivity activity, Intent intent )
	{
		this.activity = activity;
		this.intent = intent;
	}

	
	@Override
	public void onValue( String result )
	{
		try {
			activity.startActivity( intent );
		}
		catch( Exception ex ) {
			InputDialog next = InputDialog.createDialogFromRes( activity, R.string.sorry_can_t_start_this_application );
			activity.trackDialog( next ).show();
		}
	}
}
