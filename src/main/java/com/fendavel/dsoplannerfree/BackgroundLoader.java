/*
 * Runs a local search for the given URI on whatever thread runs this Runnable, then hands the
 * result to the activity's result handler as a message.
 */
package com.fendavel.dsoplannerfree;

import android.os.Message;

class BackgroundLoader implements Runnable
{
	final SearchActivity	activity;
	final String			uri;

	
	BackgroundLoader( SearchActivity activity, String uri )
	{
		this.activity = activity;
		this.uri = uri;
	}
	
	
	@Override
	public void run() {
		// Message.obtain takes a message from the shared pool rather than allocating a new one.
		Message msg = Message.obtain();
		msg.obj = activity.searchLocal( uri );
		msg.arg1 = 2;
		msg.what = 1;
		activity.resultHandler.sendMessage( msg );
	}
}
