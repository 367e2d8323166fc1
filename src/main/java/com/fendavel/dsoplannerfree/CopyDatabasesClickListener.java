/*
 * Handles the settings item that copies the databases to AppState.exportDirPath. Without
 * permission 1 it only requests that permission. With it, it shows a dialog warning that existing
 * files there are overwritten, and passes the dialog a StartupRunnable built around this listener.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class CopyDatabasesClickListener implements Preference.OnPreferenceClickListener
{
    
    final SettingsActivity activity;
    
    CopyDatabasesClickListener(SettingsActivity wa)
    {
        activity = wa;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        
        StartupRunnable startupRunnable = new StartupRunnable(this);
        
        // In the request branch no dialog is shown on this click.
        if (!(StringDecoder.hasPermission(1)))
        {
            StringDecoder.requestPermission(1, activity);
        }
        else
        {
            StringBuffer buf = new StringBuffer();
            
            buf.append(activity.getString(R.string.databases_will_be_copied_from_memory_to_) + AppState.exportDirPath + "\n");
            buf.append(activity.getString(R.string.and_will_overwrite_existing_files_there_silently_));
            
            InputDialog inputDialog = InputDialog.createWaitDialog(activity, buf.toString(), startupRunnable);
            
            activity.trackDialog(inputDialog).show();
            
        }
        
        // Returning false tells the preference framework the click was not consumed.
        return false;
    }
    
}
