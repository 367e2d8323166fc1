/*
 * Shows a timed dialog listing the database and backup paths in the main and alternative
 * locations, each marked as existing or absent.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

import com.fendavel.dsoplannerfree.dbmigration.DatabaseMigrator;

import java.io.File;

class ShowStorageInfoClickListener implements android.preference.Preference.OnPreferenceClickListener
{
    final SettingsActivity activity;

    ShowStorageInfoClickListener(SettingsActivity mainSettingsActivity)
    {
        activity = mainSettingsActivity;
    }



	
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
		// Database paths use AppState.expansionFileVersion and backup paths use
		// AppState.patchFileVersion. The main pair comes from the build methods and the
		// alternative pair from the resolve methods.
		String loc1 = DatabaseMigrator.buildExternalDbPath(activity.getApplicationContext(), AppState.expansionFileVersion);
		String loc1a = DatabaseMigrator.buildExternalBackupPath(activity.getApplicationContext(), AppState.patchFileVersion);
		
    	
    	String loc2 = DatabaseMigrator.resolveDbPath(activity.getApplicationContext(), AppState.expansionFileVersion);
    	String loc2a = DatabaseMigrator.resolveBackupPath(activity.getApplicationContext(), AppState.patchFileVersion);
    	
    	
    	boolean existsMain = (new File(loc1)).exists();
    	boolean existsMainBackup = (new File(loc1a)).exists();
    	
    	boolean existsAlt = (new File(loc2)).exists();
    	boolean existsAltBackup = (new File(loc2a)).exists();

    	
    	// Each line reads "path - exists" or "path - absent" with localized words, and a blank
    	// line separates the main block from the alternative block.
    	String message = activity.getString(R.string.main_location) + "\n" + loc1 + " - " + ( existsMain ? activity.getString(R.string.exists):  activity.getString(R.string.absent)) +  "\n"
    	+ loc1a + " - " + ( existsMainBackup ? activity.getString(R.string.exists):  activity.getString(R.string.absent)) +  "\n"
    	+ "\n" + activity.getString(R.string.alternative_location) + "\n"
    	+ loc2 + " - " + ( existsAlt ? activity.getString(R.string.exists):  activity.getString(R.string.absent)) +  "\n"
    	+ loc2a + " - " + ( existsAltBackup ? activity.getString(R.string.exists):  activity.getString(R.string.absent)) +  "\n";

    	

    	activity.trackDialog(InputDialog.createTimedDialog(activity, message, 0)).show();

    	// Returns false, so the click is not reported as handled.
    	return false;
    }

	
	
    
  
}
