/*
 * Adapts a Runnable to ValueListener: each received value is ignored, and the Runnable, if not
 * null, runs once per call.
 */
package com.fendavel.dsoplannerfree;

final class RunnableCallbackAdapter
implements ValueListener {
    final Runnable runnable;

    RunnableCallbackAdapter(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onValue(String string) {
        if (this.runnable != null) this.runnable.run();
    }
}
