package com.fendavel.dsoplannerfree;

import android.widget.EditText;

/**
 * OK of the nearby search dialog: starts the search with the typed radius and magnitude step.
 */
class NameValueCallback implements ValueListener {
    final SkyActivity owner;
    final EditText radiusText;
    final EditText stepText;

    NameValueCallback(SkyActivity owner, EditText radiusText, EditText stepText) {
        this.owner = owner;
        this.radiusText = radiusText;
        this.stepText = stepText;
    }

    @Override
    public void onValue(String value) {
        // Mode 2 is the nearby search, as in the dialog's type and database texts.
        owner.startNearbySearch(2, radiusText.getText().toString(), stepText.getText().toString());
    }
}
