/*
 * On click, shows the dialog that StringDecoder builds for the system settings activity from the
 * current night mode flag, after passing it through the activity's trackDialog.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class QsDialogClickListener implements Preference.OnPreferenceClickListener
{
    final SystemSettingsActivity activity;

    QsDialogClickListener(SystemSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        activity.trackDialog(StringDecoder.createDialog(activity, AppSettings.isNightMode())).show();

        // Returns false, so the default preference click handling still runs.
        return false;
    }

}
