/*
 * Handles UI messages for MainActivity. Code 1 updates the wait text, and code 2 replaces the wait
 * dialog with a timed message and may build the main layout. Other codes are ignored.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler
{
    final MainActivity activity;

    MessageHandler(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void handleMessage(Message msg){
        
    	switch (msg.what) {
    	
    	
    	case 1:
    		if(msg.obj != null)                
    			activity.setWaitMessage((String)msg.obj);
    		break;
    	
    	case 2:
    		if(msg.obj != null)
            {    			
            	activity.closeWaitDialog(1);
              
            	if (!activity.isFinishing())
            		activity.trackDialog(InputDialog.createTimedDialog(this.activity, (String) msg.obj, 0)).show();
            }
    		long titleExRatTimeStampValue = AppSettings.getPreferences(activity).getLong(AppConstants.lastExpansionAttempt, -2l);
            long titleExClicksIssuesTimeStampValue = AppSettings.getPreferences(activity).getLong(AppConstants.lastPatchAttempt, -2l);
            
            // This check runs even when obj is null. Because the defaults are -2, the layout is
            // built only after both preferences were stored as -1.
            if(titleExRatTimeStampValue == -1l && titleExClicksIssuesTimeStampValue == -1l)
            	activity.initMainLayout();
    		break;
    	
    	default:
    		break;
    	}
    }
}
