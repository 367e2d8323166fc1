package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.view.View;

// Leaves the screen, asking for confirmation first when data was changed
class ExitClickListener implements View.OnClickListener {

    final OwnerHolder activity;

    ExitClickListener(OwnerHolder activity) {
        this.activity = activity;
    }

    /**
     * The screen finishes directly only when hasChanged is false. Otherwise the dialog's Ok and
     * Cancel buttons decide.
     */
    @Override
    public void onClick(View v) {
        if (activity.owner.hasChanged(activity.owner.data)) {
            //create dialog
            InputDialog dialog = new InputDialog(activity.owner);
            //set dialog message
            dialog.setMessage(activity.owner.getString(R.string.data_was_changed_do_you_want_to_exit_));
            //set 'Ok' button
            dialog.setOkButton(activity.owner.getString(R.string.ok), new ActivityFinisher(this));
            //set 'Cancel' button
            dialog.setCancelButton(activity.owner.getString(R.string.cancel), new NoOpStringListener(this));
            //show dialog
            activity.owner.registerDialog((Dialog)dialog).show();

        }
        else {
            // Nothing changed, so the screen closes without asking.
            activity.owner.finish();
        }
    }
}
