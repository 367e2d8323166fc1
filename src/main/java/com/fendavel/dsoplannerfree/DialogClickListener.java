/*
 * On click, builds a dialog from StringDecoder.makeDialog for the host's owner, registers it
 * through trackDialog and shows what that call returns.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
    final DialogHost dialogHost;

    DialogClickListener(DialogHost dialogHost) {
        this.dialogHost = dialogHost;
    }

    @Override
    public void onClick(View view) {
        this.dialogHost.owner.trackDialog(this.dialogHost.owner.buildDialog(StringDecoder.makeDialog(this.dialogHost.owner))).show();
    }
}
