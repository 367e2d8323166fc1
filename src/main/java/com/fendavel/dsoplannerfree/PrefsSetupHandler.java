/*
 * Builds the location settings screen when a message arrives. It loads the geo preferences and
 * hides the map location option when no map is available. It then attaches click listeners to the
 * location, latitude and longitude entries. Last, it starts a background thread whose looper backs
 * the activity's mapHandler. The setup repeats in full for each message received.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;

class PrefsSetupHandler extends Handler {

    final LocationSettingsActivity owner;

    PrefsSetupHandler(LocationSettingsActivity native_obj2) {
        // The no-argument Handler constructor binds to the current thread's Looper, so the
        // creating thread must have one.
        super();
        owner = native_obj2;
    }

    @Override
    public void handleMessage(Message msg) {

        owner.addPreferencesFromResource(R.xml.settings_geo);
        Preference mapLocPref = owner.findPreference(AppSettings.MAP_LOCATION_KEY);
        if (!StringDecoder.isMapAvailable(owner
                .getApplicationContext())) {
            owner.getPreferenceScreen().removePreference(mapLocPref);
            // Storing false keeps the saved setting in line with the hidden option. commit writes
            // synchronously.
            PreferenceManager.getDefaultSharedPreferences(
                    owner.getApplicationContext()).edit()
                    .putBoolean(AppSettings.MAP_LOCATION_KEY, false).commit();
        }

        owner.findPreference(owner.getString(R.string.add_location))
                .setOnPreferenceClickListener(
                        new LocationNamePreferenceListener(this));

        owner.findPreference(AppSettings.LATITUDE_KEY)
                .setOnPreferenceClickListener(
                        new LatitudeInputClickListener(this));

        owner.findPreference(AppSettings.LONGITUDE_KEY)
                .setOnPreferenceClickListener(
                        new LongitudeClickListener(this));

        owner.findPreference(
                owner.getString(R.string.select_location))
                .setOnPreferenceClickListener(new OpenLocationsPreferenceListener(this));

        owner
                .findPreference(
                        owner.getString(R.string.select_location_cities))
                .setOnPreferenceClickListener(
                        new OpenSettingsClickListener3(this));

        owner.handlerThread = new HandlerThread("");
        // start must come before getLooper, which waits for the started thread to create its
        // looper.
        owner.handlerThread.start();
        owner.mapHandler = new Handler(owner.handlerThread.getLooper());
    }
}
