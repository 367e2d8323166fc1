/*
 * Refreshes the star chart on a timer through the activity's main handler. While auto update is
 * enabled, it sets the chart time to now, recomputes local sidereal time, redraws the sky and, in
 * mode 2, recenters when zoomed in.
 */
package com.fendavel.dsoplannerfree;

import java.util.Calendar;

class AutoRefreshRunnable implements Runnable {
    final SkyActivity activity;

    AutoRefreshRunnable(SkyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(AppSettings.isStarChartAutoUpdate(AppState.getContext())) {
            // Reposting first keeps the cycle going even when the mode 1 check returns early. The
            // interval is in seconds, so 30 becomes 30000 ms. Once auto update is off, nothing is
            // reposted and the chain stops.
            activity.mainHandler.postDelayed(this, AppSettings.getUpdateInterval() * 1000L);
            int mode = AppSettings.getPreferences(activity).getInt(AppConstants.MODE_KEY, 0);
            if(mode == 1 && CelestialPoint.getFov() <= AppSettings.getAutoTimeFov()) {
                return;
            }
            activity.dtFields.setCalendar(Calendar.getInstance());
            StringDecoder.applyCalendar(activity.dtFields.getCalendar(), activity);
            CelestialPoint.setLocalSiderealTime(StringDecoder.computeSiderealTime(activity.dtFields.getCalendar()));
            activity.updateTimeText();
            activity.skyView.refreshSky(false);
            if(mode == 2 && CelestialPoint.getFov() <= AppSettings.getAutoTimeFov()) {
                activity.onMenuAction(R.id.center);
            }
        }
    }
}
