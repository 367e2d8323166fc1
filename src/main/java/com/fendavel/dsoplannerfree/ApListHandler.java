/*
 * When a message arrives, finishes setting up the app chooser screen: it looks up the count label,
 * registers the refresh receiver, and attaches a new AppListAdapter2 as the list adapter, which
 * the activity also keeps in chooserHelper. If the AUTO_SELECT preference is on, it then shows a
 * timed dialog reporting keywordMatchCount and turns the preference off.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class ApListHandler extends Handler {
    final AppChooserActivity activity;

    ApListHandler(AppChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        activity.countLabel = (TextView) activity.findViewById(
                R.id.ml_num_aps);

        activity.registerRefreshReceiver();

        activity.chooserHelper = new AppListAdapter2(activity);

        activity.setListAdapter(activity.chooserHelper);

        // The flag is cleared right after the dialog is shown, so the dialog appears once each
        // time AUTO_SELECT is set to true.
        if (AppSettings.getPrefs(activity).getBoolean(
                AppConstants.AUTO_SELECT, false)) {
            String dialogText = "";
            if (activity.keywordMatchCount == 0) {
                dialogText += activity.
                        getString(R.string.
                                there_are_no_new_astronomy_related_applications_detected_on_your_deveice);

            } else {
                // A count of 3 gives the there_are_only_ text, then "3", then the closing text.
                dialogText = activity.getString(R.string.
                        there_are_only_)
                        + activity.keywordMatchCount
                        + activity
                        .getString(
                                R.string.
                                        _new_astronomy_ralated_applications_have_been_found_on_your_device);

            }

            InputDialog dialog = InputDialog.
                    createTimedDialog(activity, dialogText,
                            0);

            activity.trackDialog(dialog).show();
            AppSettings.setPref(AppConstants.AUTO_SELECT, false,
                    activity);
        }

    }

}
