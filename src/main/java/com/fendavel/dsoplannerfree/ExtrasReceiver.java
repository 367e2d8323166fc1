/*
 * Passes a broadcast result on to its owning preference activity only when the intent's request id
 * equals the owner's default mode. The result code and data extras, each 0 when absent, then go to
 * the owner's onResultCode.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExtrasReceiver extends BroadcastReceiver {
    final BasePreferenceActivity owner;

    ExtrasReceiver(BasePreferenceActivity receiverHost) {
        this.owner = receiverHost;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // A missing request id reads as 0, so such an intent gets through only when the owner's
        // mode is also 0.
        if (intent.getIntExtra(AppConstants.EXTRA_REQUEST_ID, 0) != this.owner.getDefaultMode()) {
            return;
        }
        this.owner.onResultCode(intent.getIntExtra(AppConstants.EXTRA_RESULT_CODE, 0), intent.getIntExtra(AppConstants.EXTRA_RESULT_DATA, 0));
    }
}
