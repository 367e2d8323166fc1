package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.view.View;

// Leaves the screen, asking for confirmation first when data was changed
class ExitClickListener implements View.OnClickListener {

    final ObjectInfoHandler activity;

    ExitClickListener(ObjectInfoHandler activity) {
        this.activity = activity;
    }

    /**
     * The screen finishes directly only when hasChanged is false. Otherwise the dialog's Ok and
     * Cancel buttons decide.
     */
    @Override
    public void onClick(View v) {
        if (activity.activity.hasChanged(activity.activity.form)) {
            //create dialog
            InputDialog dialog = new InputDialog(activity.activity);
            //set dialog message
            dialog.setMessage(activity.activity.getString(R.string.data_was_changed_do_you_want_to_exit_));
            //set 'Ok' button
            dialog.setOkButton(activity.activity.getString(R.string.ok), new ActivityFinisher(this));
            //set 'Cancel' button
            dialog.setCancelButton(activity.activity.getString(R.string.cancel), new NoOpStringListener(this));
            //show dialog
            activity.activity.trackDialog((Dialog)dialog).show();

        }
        else {
            // Nothing changed, so the screen closes without asking.
            activity.activity.finish();
        }
    }
}
