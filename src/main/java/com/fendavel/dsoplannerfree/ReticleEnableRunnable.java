/*
 * Turns on the dashed reticle preference and reloads the reticle settings so that the change takes
 * effect.
 */
package com.fendavel.dsoplannerfree;

import android.content.SharedPreferences;

class ReticleEnableRunnable implements Runnable {
	final SkyActivity owner;
	final SharedPreferences preferences;

	ReticleEnableRunnable(SkyActivity t, SharedPreferences p) {
		owner = t;
		preferences = p;
	}

	@Override
	public void run() {
		// commit finishes before loadPreferences, so the reload reads the dashed flag as true.
		preferences.edit().putBoolean(Reticle.dashedKey, true).commit();
		Reticle.loadPreferences(preferences);
	}
}
