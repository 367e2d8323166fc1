/*
 * Handles a message for the settings screen: registers it as listener for changes to its shared
 * preferences, then refreshes the magnitude, separation and filter summaries in that order.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

class SettingsHandler extends Handler {
    final AppSettings settings;

    SettingsHandler(AppSettings appSettings) {
        this.settings = appSettings;
    }

    @Override
    public void handleMessage(Message message) {
        this.settings.getIntent().getIntExtra(MainSettingsActivity.altKey, 0);
        this.settings.getIntent().getStringExtra(MainSettingsActivity.keyLabel);
        this.settings.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this.settings);
        this.settings.updateMagnitudeSummary();
        this.settings.updateSeparationSummary();
        this.settings.updateFilterSummaries();
    }
}
