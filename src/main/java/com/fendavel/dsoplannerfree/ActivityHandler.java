/*
 * Android Handler bound to the Looper of the thread that constructs it, keeping the given
 * ViewDatabaseActivity in a final field; its handleMessage body is empty.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

// Handler of ViewDatabaseActivity; incoming messages are ignored
class ActivityHandler extends Handler {

    final ViewDatabaseActivity activity;

    ActivityHandler(ViewDatabaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
