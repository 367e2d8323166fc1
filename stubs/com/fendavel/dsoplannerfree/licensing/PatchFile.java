/*
 * Stand-in for the outside licence-checking library (not its code): the server-managed policy of
 * the start-up check. It only keeps the last server answer.
 */
package com.fendavel.dsoplannerfree.licensing;

import android.content.Context;

public class PatchFile implements Policy {
    final Context context;
    final ClientConfig config;
    int lastResponse = -1;

    public PatchFile(Context context, ClientConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public void processServerResponse(int response) {
        lastResponse = response;
    }
}
