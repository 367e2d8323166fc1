package com.fendavel.dsoplannerfree;

import android.view.View;

// Passes an empty string to the dialog's middle listener
class ClearTextListener implements View.OnClickListener  {

    final InputDialog dialog;

    ClearTextListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Does nothing when no middle listener is set.
     */
    @Override
    public void onClick(View v) {
        if (dialog.middleListener != null) {
            dialog.middleListener.onValue("");
        }
    }
}
