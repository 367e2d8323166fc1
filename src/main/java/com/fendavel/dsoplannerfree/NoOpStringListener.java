/*
 * A value listener tied to an ExitClickListener whose onValue ignores every string.
 */
package com.fendavel.dsoplannerfree;

class NoOpStringListener implements ValueListener {
    final ExitClickListener owner;

    NoOpStringListener(ExitClickListener exitClickListener) {
        this.owner = exitClickListener;
    }

    @Override
    public void onValue(String s) {
    }
}
