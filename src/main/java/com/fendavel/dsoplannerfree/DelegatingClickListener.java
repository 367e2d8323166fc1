/*
 * Click listener that calls registerCommandReceiver on its owning MainActivity for every click.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class DelegatingClickListener implements View.OnClickListener {
    final MainActivity owner;

    DelegatingClickListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.registerCommandReceiver();
    }
}
