/*
 * On click, reads the dialog's cancelValue before dismissing it, then passes that value to the
 * dialog's cancelListener when one is set.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    final InputDialog dialog;

    DialogConfirmListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String value = dialog.cancelValue();
        this.dialog.dismiss();
        if (this.dialog.cancelListener != null) {
            this.dialog.cancelListener.onValue(value);
        }
    }
}
