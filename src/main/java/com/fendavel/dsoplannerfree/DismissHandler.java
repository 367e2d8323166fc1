package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that dismisses the form's active dialog when a message arrives,
 * then reloads the settings and unregisters the form's receiver.
 */ 
class DismissHandler extends Handler
{
	final TelescopeActivity menuForm;
	
	DismissHandler(TelescopeActivity form)
	{
		menuForm = form;
	}
	
	@Override
	public void handleMessage(Message m)
	{
		// The dialog may be absent. Settings are reloaded and the receiver unregistered either
		// way.
		if (menuForm.activeDialog != null)
			menuForm.activeDialog.dismiss();
		AppSettings.loadSettings(menuForm.getApplicationContext());
		menuForm.unregisterLocalReceiver();
	}
}
