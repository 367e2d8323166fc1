/*
 * Sets the controller's hasSelection flag, then starts the given intent from the context inherited
 * from ContextRunnable2.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;

class LaunchActivityTask extends ContextRunnable2
{
	final SessionController	observer;
	final Intent		intent;
	
	LaunchActivityTask( SessionController observer, Intent intent )
	{
		this.observer = observer;
		this.intent = intent;
	}
	
	
	@Override
	public void run()
	{
		// The flag is set before starting, so it stays set even if startActivity throws.
		observer.hasSelection = true;
		context.startActivity( intent );
	}
}
