/*
 * Click listener that opens a yes/no dialog about auto-adding, with its title and message taken
 * from the activity's string resources.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class AutoAddClickListener implements View.OnClickListener {
    final MiniLauncherActivity activity;

    AutoAddClickListener(MiniLauncherActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(View v) {
        InputDialog autoAddDialog = new InputDialog(activity, activity.getString(R.string.astro_tools),
                activity.getResources().getString(R.string.minilaunchr_autoadd));
        // The yes button hands control to UploadCompleteListener and the no button to
        // StartActivityCallback; both are given this listener.
        autoAddDialog.setOkButton(activity.getString(R.string.yes_please), new UploadCompleteListener(this));
        autoAddDialog.setCancelButton(activity.getString(R.string.no_thanks), new StartActivityCallback(this));
        // The dialog is passed through the activity's trackDialog, and the dialog that call
        // returns is the one shown.
        activity.trackDialog(autoAddDialog).show();
    }
}
