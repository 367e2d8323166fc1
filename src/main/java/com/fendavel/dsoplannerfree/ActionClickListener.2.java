package com.fendavel.dsoplannerfree;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ObjectDetailActivity owner;
    final AbstractCallback action;

    ActionClickListener(ObjectDetailActivity paramObjectDetailActivity, AbstractCallback paramAbstractCallback) {
        owner = paramObjectDetailActivity;
        action = paramAbstractCallback;
    }

    /**
     * Runs the wrapped action on every click; the owner and the clicked view are not used.
     */
    @Override
    public void onClick(View view) {
        action.execute();
    }
}
