/*
 * A ValueListener whose onValue ignores every response it receives.
 */
package com.fendavel.dsoplannerfree;

final class NoOpCallback2 implements ValueListener {

    @Override
    public void onValue(String response) {
        // Nothing to do
    }


}
