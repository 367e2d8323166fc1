/*
 * Saves the text given to onValue as a string under key in the app's default SharedPreferences.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Persists a string value for the underlying preference.
 */
class PreferenceSaveListener implements ValueListener {
	final InputPreference preference;
	final String key;
	
	PreferenceSaveListener(InputPreference preference, String key) {
		this.preference = preference;
		this.key = key;
	}

	@Override
	public void onValue(String value) {
		Context appContext = AppState.getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		// commit writes to storage before it returns, so the value is saved by the time onValue
		// ends.
		edit.commit();
	}

}
