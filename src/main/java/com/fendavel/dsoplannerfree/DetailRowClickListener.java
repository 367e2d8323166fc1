/*
 * Runs the given callback each time a row on the object details screen is clicked.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class DetailRowClickListener implements View.OnClickListener {
    final ObjectDetailActivity owner;
    final AbstractCallback action;

    DetailRowClickListener(ObjectDetailActivity paramObjectDetailActivity, AbstractCallback paramAbstractCallback) {
        owner = paramObjectDetailActivity;
        action = paramAbstractCallback;
    }

    @Override
    public void onClick(View view) {
        action.execute();
    }
}
