/*
 * Click handler for a dialog: it opens the settings screen on the nearby-catalog preference page,
 * saves the two text fields as the nearby radius and step preferences, flags the activity to show
 * nearby objects on resume, and closes the dialog.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

/**
 * Implementation of View.OnClickListener that opens the catalog settings and stores the entered texts
 *
 */
class SaveSettingsClickListener implements View.OnClickListener
{
    final SkyActivity activity;
    final EditText nameField;
    final EditText noteField;
    final InputDialog dialog;

    SaveSettingsClickListener(SkyActivity owner, EditText name, EditText note, InputDialog dlg)
    {
        activity = owner;
        nameField = name;
        noteField = note;
        dialog = dlg;
    }

    @Override
    public void onClick(View view)
    {
        // open catalog selection settings
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_select_catalogs_nearby_incl);
        // startActivity only queues the launch, so the preferences below are saved before the
        // settings screen appears.
        activity.startActivity(intent);
        // store entered texts
        AppSettings.setPref(AppConstants.PREF_NEARBY_RADIUS, nameField.getText().toString(), activity);
        AppSettings.setPref(AppConstants.PREF_NEARBY_STEP, noteField.getText().toString(), activity);
        activity.showNearbyOnResume = true;
        dialog.dismiss();
    }
}
