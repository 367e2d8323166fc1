/*
 * Shows the paths of the external database and its backup in a timed dialog when the preference is
 * clicked.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

import com.fendavel.dsoplannerfree.dbmigration.DatabaseMigrator;

class AboutClickListener
implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    AboutClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The database path is built from the expansion file version and the backup path from the
        // patch file version, with a blank line between them.
        String string = DatabaseMigrator.buildExternalDbPath(this.activity.getApplicationContext(), AppState.expansionFileVersion) + "\n\n";
        String string2 = string + DatabaseMigrator.buildExternalBackupPath(this.activity.getApplicationContext(), AppState.patchFileVersion);
        this.activity.trackDialog(InputDialog.createTimedDialog(this.activity, string2, 0)).show();
        // Returning false reports the click as not handled, so the preference framework still
        // applies its default handling.
        return false;
    }
}
