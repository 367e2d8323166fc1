/*
 * Preference click listener that returns true for every click, marking it handled without doing
 * anything; the owner is only stored.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

class NoOpPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final TelescopeSettingsActivity owner;

    NoOpPreferenceClickListener(TelescopeSettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        return true;
    }
}
