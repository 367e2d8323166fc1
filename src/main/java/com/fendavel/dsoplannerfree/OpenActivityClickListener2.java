/*
 * Preference click handler that opens the telescope settings screen from the owning settings
 * activity, and returns false so the click is not reported as consumed.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class OpenActivityClickListener2 implements android.preference.Preference.OnPreferenceClickListener {
    final SettingsActivity owner;

    OpenActivityClickListener2(SettingsActivity owner) {
		super();
		this.owner=owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(owner, TelescopeSettingsActivity.class);
        owner.startActivity(intent);
        return false;
    }
}
