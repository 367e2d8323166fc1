/*
 * Opens the backup and restore settings screen: a click starts SettingsActivity with the backup
 * preferences XML passed as an extra.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class BackupRestoreClickListener implements Preference.OnPreferenceClickListener {
	final SystemSettingsActivity owner;

	BackupRestoreClickListener(SystemSettingsActivity activity) {
		owner=activity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference arg0) {
			Intent settings = new Intent(owner, SettingsActivity.class);
			settings.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_system_backup_incl);
			owner.startActivity(settings);
			// Returning false leaves the click unconsumed.
			return false;
		}
}
