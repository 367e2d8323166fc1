/*
 * Broadcast receiver that passes dialog results on to a MainListActivity, but only when the
 * broadcast's request id equals that activity's content layout id.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DialogResultReceiver extends BroadcastReceiver {
    final MainListActivity activity;

    DialogResultReceiver(MainListActivity mainListActivity) {
        activity = mainListActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing request id reads as 0, so broadcasts without one are accepted only if the
        // layout id is 0.
        if (intent.getIntExtra(AppConstants.EXTRA_REQUEST_ID, 0) == activity.getContentLayoutId()) {
            // The extras map across: the result-code extra becomes the request code, and the
            // result-data extra becomes the result code.
            int requestCode = intent.getIntExtra(AppConstants.EXTRA_RESULT_CODE, 0);
            int resultCode = intent.getIntExtra(AppConstants.EXTRA_RESULT_DATA, 0);
            activity.onDialogResult(requestCode, resultCode);
        }
    }
}
