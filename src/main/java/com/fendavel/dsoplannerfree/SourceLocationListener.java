/*
 * Handles a location fix from a named source: it saves the fix with the current time, sets the
 * observer latitude and broadcasts the change. When an app context exists, it also shows a toast
 * and stops tracking. The provider and status callbacks do nothing.
 */
package com.fendavel.dsoplannerfree;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.Calendar;

class SourceLocationListener implements LocationListener {
    private static final String PREFIX = StringDecoder.decode("XgTiWyKHi,TH*KN,N[sG2[iaH{N[/", 7);
    String source;

    public SourceLocationListener(String paramString) {
        this.source = paramString;
    }

    @Override
    public String toString() {
        // Gives the decoded prefix, then the source name and a closing bracket.
        return PREFIX + source + "]";
    }

    @Override
    public void onLocationChanged(Location paramLocation) {
        LocationTracker.saveLocation(paramLocation, source, false, Calendar.getInstance());
        double d = paramLocation.getLatitude();
        CelestialPoint.setObserverLatitude(d);
        LocationTracker.sendLocationBroadcast();

      // Without an app context the fix is still saved and broadcast, but tracking is left running.
      if (null != AppState.getContext()) {
            CharSequence text = AppState.getContext().getString(R.string.location_updated_);
            InputDialog.makeToast((String) text, AppState.getContext()).show();
            LocationTracker.stopTracking();
        }
    }

    @Override
    public void onProviderDisabled(String paramString) {
    }

    @Override
    public void onProviderEnabled(String paramString) {

    }

    @Override
    public void onStatusChanged(String paramString, int paramInt, Bundle paramBundle) {

    }
}
