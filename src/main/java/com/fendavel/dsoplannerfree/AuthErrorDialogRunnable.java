/*
 * Asks the user whether to retry after the server could not be reached, using the activity held by
 * the ConnectionStarter. Yes and No each get a listener built from this runnable, and the dialog
 * is registered through trackDialog before it is shown.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;

class AuthErrorDialogRunnable implements Runnable {
    final ConnectionStarter owner;
    
    AuthErrorDialogRunnable(ConnectionStarter starter) {
        owner = starter;
    }
    
    @Override
    public void run() {
        if(owner.owner.isFinishing()) {
            return;
        }
        InputDialog select2 = new InputDialog(owner.owner, owner.owner.getString(R.string.authentication), owner.owner.getString(R.string.can_not_connect_to_the_server_would_you_like_to_try_again) );
        select2.setOkButton(owner.owner.getString(R.string.yes), new ThreadStartListener(this));
        select2.setCancelButton(owner.owner.getString(R.string.no), new FinishActivityListener(this));
        owner.owner.trackDialog((Dialog)select2).show();
    }
}
