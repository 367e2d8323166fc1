/*
 * Click listener that does nothing on click; it only holds a reference to its FilterPanel.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class NoOpClickListener2
implements View.OnClickListener {
    final FilterPanel owner;

    NoOpClickListener2(FilterPanel buttonHost) {
        this.owner = buttonHost;
    }

    @Override
    public void onClick(View view) {
    }
}
