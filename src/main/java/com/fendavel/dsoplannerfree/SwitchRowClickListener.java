/*
 * On click, shows a dialog built by InputDialog from the message that the object type cannot be
 * changed for this catalog, with 0 as the last argument, registered through the activity's
 * trackDialog.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.view.View;

class SwitchRowClickListener implements View.OnClickListener {
    final SwitchRow switchRow;

    SwitchRowClickListener(SwitchRow switchRow) {
        this.switchRow = switchRow;
    }

    @Override
    public void onClick(View view) {
        this.switchRow.activity3.trackDialog((Dialog) InputDialog.createTimedDialogFromRes(this.switchRow.activity3, R.string.object_type_could_not_be_changed_for_this_catalog_, 0)).show();
    }
}
