/*
 * Runnable holding a message and a context; run shows the message as a toast built by
 * InputDialog.makeToast, on whichever thread runs the task.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;

/**
 * Shows a message in the given context.
 */
 class ShowDialogTask3 implements Runnable {
	final ErrorLog owner;
	final Context context;
    String message;

     public ShowDialogTask3(ErrorLog errorLog,
			String string, Context context2) {
		this.owner=errorLog;
		this.context=context2;
        this.message=string;
	}

	@Override
     public void run() {
          // Show the message
     android.widget.Toast dialog=InputDialog.makeToast(message, context);
 	 dialog.show();
    }
}
