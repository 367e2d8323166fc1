/*
 * Stand-in for the outside licence-checking library (not its code): the licence checker. There is
 * no licence server here, so every check is answered with a refusal (the not-licensed reason, not
 * the retry reason), delivered to the callback on its own thread as the library does. Nothing can
 * make it allow.
 */
package com.fendavel.dsoplannerfree.licensing;

import android.content.Context;

public class ExpansionFile {
    /** Reason given with a refusal; the retry reason (no connection) is 199. */
    private static final int NOT_LICENSED = 561;

    final double scale;
    final Context context;
    final Policy policy;
    final String publicKey;

    public ExpansionFile(double scale, Context context, Policy policy, String publicKey) {
        this.scale = scale;
        this.context = context;
        this.policy = policy;
        this.publicKey = publicKey;
    }

    /** Starts a check; the answer reaches callback on another thread. */
    public void start(final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                policy.processServerResponse(NOT_LICENSED);
                callback.onFailure(NOT_LICENSED, 0d);
            }
        }).start();
    }

    /** Ends the checker; the stand-in holds no service connection to release. */
    public void stop() {
    }
}
