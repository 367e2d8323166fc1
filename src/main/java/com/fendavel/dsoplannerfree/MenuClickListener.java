/*
 * Click handler that opens the activity's extra menu, always passing btnExtraMenu, whichever view
 * was clicked.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final SkyActivity activity;

    MenuClickListener(SkyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.doMenu(activity.btnExtraMenu);
    }
}
