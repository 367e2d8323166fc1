package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class HelpClickListener
        implements Preference.OnPreferenceClickListener
{
    final SettingsActivity host;

    HelpClickListener(SettingsActivity host)
    {
        this.host = host;
    }

    @Override
    public boolean onPreferenceClick(Preference pref)
    {
        // Occurrences of the app name string in the help text are replaced with
        // the external folder name (StartupThread.externalFolderName).
        String texto = host.getString(R.string.backup_restore_detailed_help).
                replace(host.getString(R.string.dsoplanner), StartupThread.externalFolderName);
        InputDialog dlg = InputDialog.createTimedDialog(host, texto, 0);
        host.trackDialog(dlg).show();
        // Returning false leaves the click unmarked as handled.
        return false;
    }
}
