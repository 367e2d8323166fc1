/*
 * Shows a license-rejected dialog on the ConnectionStarter's activity, with Yes handled by
 * MarketLinkCallback and No by FinishOnResultListener.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;

class LicenseRejectRunnable
implements Runnable {
    final ConnectionStarter owner;

    LicenseRejectRunnable(ConnectionStarter connectionStarter) {
        this.owner = connectionStarter;
    }

    @Override
    public void run() {
        // The dialog is skipped when the activity is already finishing, so none is shown over an
        // activity being torn down.
        if (!this.owner.owner.isFinishing()) {
            InputDialog inputDialog = new InputDialog(this.owner.owner, this.owner.owner.getString(R.string.authentication), this.owner.owner.getString(R.string.sorry_but_your_license_is_rejected));
            inputDialog.setOkButton(this.owner.owner.getString(R.string.yes), new MarketLinkCallback(this));
            inputDialog.setCancelButton(this.owner.owner.getString(R.string.no), new FinishOnResultListener(this));
            this.owner.owner.trackDialog((Dialog)inputDialog).show();
        }
    }
}
