/*
 * Ignores the received value and its ImportClickListener, and only reloads the user horizon
 * through AppSettings.
 */
package com.fendavel.dsoplannerfree;

class ReloadCallback implements ValueListener {
    final ImportClickListener settings;

    ReloadCallback(ImportClickListener settings) {
        this.settings = settings;
    }

    @Override
    public void onValue(String s) {
        AppSettings.reloadUserHorizon();
    }
}
