/*
 * Applies a chosen sensor mode given as text: the parsed number selects one of four combinations
 * of the autosky and autorotation preferences, each written with commit, and then registers or
 * stops sensors on the sky activity. Modes 0 and 1 also show the given dialog unless the
 * Reticle.dashedKey preference is already true. A value that parses to anything other than 0 to 3
 * changes nothing.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.content.SharedPreferences;

class SensorModeListener implements ValueListener {
    final SharedPreferences preferences;
    final Dialog dialog;
    final SkyActivity settingsActivity;

    SensorModeListener(SkyActivity settingsActivity, SharedPreferences preferences, Dialog dialog) {
        this.settingsActivity = settingsActivity;
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public void onValue(String s) {
        switch (AppSettings.parseClamped(s, 0, -1, 1000)) {
        case 0:
            preferences.edit().putBoolean(settingsActivity.getString(R.string.autosky), true).commit();
            preferences.edit().putBoolean(settingsActivity.getString(R.string.autorotation), false).commit();
            if (!preferences.getBoolean(Reticle.dashedKey, false)) {
                // In mode 0 the dialog is shown before sensors are registered, while mode 1
                // registers first.
                settingsActivity.trackDialog(dialog).show();
            }
            // Only mode 0 resets the screen rotation to 0.0.
            CelestialPoint.setScreenRotation(0.0);
            settingsActivity.registerSensors();
            break;
        case 1:
            preferences.edit().putBoolean(settingsActivity.getString(R.string.autosky), true).commit();
            preferences.edit().putBoolean(settingsActivity.getString(R.string.autorotation), true).commit();
            settingsActivity.registerSensors();
            if (!preferences.getBoolean(Reticle.dashedKey, false)) {
                settingsActivity.trackDialog(dialog).show();
            }
            break;
        case 2:
            preferences.edit().putBoolean(settingsActivity.getString(R.string.autosky), false).commit();
            preferences.edit().putBoolean(settingsActivity.getString(R.string.autorotation), true).commit();
            settingsActivity.registerSensors();
            break;
        case 3:
            preferences.edit().putBoolean(settingsActivity.getString(R.string.autosky), false).commit();
            preferences.edit().putBoolean(settingsActivity.getString(R.string.autorotation), false).commit();
            // Mode 3 turns both preferences off and stops sensors instead of registering them.
            settingsActivity.stopSensors();
            break;
        }
    }

}
