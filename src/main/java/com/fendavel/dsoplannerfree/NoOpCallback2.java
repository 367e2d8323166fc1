package com.fendavel.dsoplannerfree;

/**
 * Callback for callers that need no handling of the result string.
 */
final class NoOpCallback2 implements StringCallback {

    @Override
    public void onResult(String response) {
        // Nothing to do
    }


}
