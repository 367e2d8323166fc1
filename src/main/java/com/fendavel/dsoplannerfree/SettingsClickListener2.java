/*
 * Preference click handler that toggles the owner's stored preference field rather than the
 * clicked one, and reports the click as not consumed.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class SettingsClickListener2 implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsActivity owner;

    SettingsClickListener2(SettingsActivity owner) {
		super();
		this.owner=owner;
	}

	@Override
	public boolean onPreferenceClick(Preference p) {
        owner.toggleSetting(owner.preference);
        return false;
    }
}
