/*
 * Runs the minor planets database migration and reports the outcome by a local broadcast of
 * ACTION_SHOW_MESSAGE, carrying the success or error text in EXTRA_MESSAGE.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.Intent;

class MinorPlanetsUpdater implements Runnable {
    final DownloadCompleteReceiver updater;
    final Context context;

    MinorPlanetsUpdater(DownloadCompleteReceiver updater, Context context) {
        this.updater = updater;
        this.context = context;
    }

    @Override
    public void run() {
        boolean result = updater.migrateDatabase(context);
        Intent i = new Intent(AppConstants.ACTION_SHOW_MESSAGE);
        String text = "";
        if (result) {
            text = context.getString(R.string.minor_planets_database_updated);
            // The stored version is advanced only on success, so a failed migration leaves the old
            // version recorded.
            AppSettings.setPref(AppConstants.MINOR_PLANETS_VERSION,
                    AppState.minorPlanetsVersion, context);
        } else {
            text = context.getString(R.string.error_updating_minor_planets_database);
        }

        i = new Intent(AppConstants.ACTION_SHOW_MESSAGE);
        i.putExtra(AppConstants.EXTRA_MESSAGE, text);
        android.support.v4.content.LocalBroadcastManager.
                getInstance(context).
                sendBroadcast(i);

    }
}
