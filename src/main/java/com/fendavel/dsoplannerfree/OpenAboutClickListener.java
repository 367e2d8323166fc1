/*
 * Starts the telescope activity from the handler's prefs context when the item is clicked. It
 * returns false, so the click is not reported as handled.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the telescope activity when the preference item is clicked.
 */
class OpenAboutClickListener implements Preference.OnPreferenceClickListener {
	final SearchPrefsHandler owner;

	OpenAboutClickListener(SearchPrefsHandler handler) {
		this.owner = handler;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(owner.prefs, TelescopeActivity.class);
		owner.prefs.startActivity(intent);
		return false;
	}
}
