/*
 * Ignores every click; it keeps its FovSlider owner but does nothing with it.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final FovSlider owner;

    NoOpClickListener(FovSlider owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
