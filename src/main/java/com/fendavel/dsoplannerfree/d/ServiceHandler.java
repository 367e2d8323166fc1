package com.fendavel.dsoplannerfree.d;

import android.os.Handler;
import android.os.Message;

import com.fendavel.dsoplannerfree.InputDialog;

/**
 * Created in the service's onCreate, so messages are handled on that thread. arg1 1 toasts
 * msg.obj; arg1 2 starts the next queued task.
 */
class ServiceHandler extends Handler {
	final DownloadService service;
	
	ServiceHandler(DownloadService service) {
		this.service=service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1==1) {
			InputDialog.makeToast((String)msg.obj,service).show();
		}
		if (msg.arg1==2) {
			service.startNext(); //Starts next downloading thread in queue when previous thread has done its work
		}
	}
}
