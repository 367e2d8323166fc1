package com.fendavel.dsoplannerfree;

import android.content.SharedPreferences;

class InitTask2 implements Runnable
{
	final ViewDatabaseActivity listForm;
	
	InitTask2(ViewDatabaseActivity form)
	{
		listForm = form;
	}
	
	@Override
	public void run()
	{
		// Only type 10 restores the last index, with -1 when none was saved. The download then starts
		// directly on this thread, on any network (policy 3).
		if (listForm.databaseRecord.flags == 10)
		{
			SharedPreferences prefs = AppSettings.getPreferences(listForm.getApplicationContext());
			int retrievedIndex = prefs.getInt(AppConstants.KEY_LAST_INDEX, -1);
			AppState.lastIndex = retrievedIndex;			
		}
		DataPackDownloadTask sh = new DataPackDownloadTask(listForm, listForm.messageHandler, listForm.databaseRecord.flags);
		sh.setNetworkPolicy(3);
		sh.onFinished();
	}
}
