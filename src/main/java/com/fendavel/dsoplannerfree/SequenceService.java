/*
 * An IntentService with worker name "0" whose handler does nothing with incoming intents.
 */
package com.fendavel.dsoplannerfree;

import android.app.IntentService;
import android.content.Intent;

public class SequenceService extends IntentService {

    private static int sequence = 1;


    public SequenceService() {
        super("0");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

}
