/*
 * On a broadcast carrying two coordinates, recenters the sky view on that point and restarts its
 * workers. When the field of view is narrow enough and DSS display is enabled, it also asks
 * SkyCache for an image for the new view.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationBroadcastReceiver extends BroadcastReceiver {
	final SkyActivity activity;
	LocationBroadcastReceiver(SkyActivity sa) {
		super();
		this.activity = sa;
	}
	//end LocationBroadcastReceiver.new()

	@Override
	public void onReceive(Context context, Intent intent) {
		double latitude = intent.getDoubleExtra(AppConstants.EXTRA_RA, -1);
		double longitude = intent.getDoubleExtra(AppConstants.EXTRA_DEC, -1);
		// Returns only when both extras are missing or -1; a single real value, such as 10 with
		// -1, still goes on.
		if (!(latitude != -1 || longitude != -1)) {
			return;
		}

		CelestialPoint point = new CelestialPoint(latitude, longitude);
		// The point is updated and its pixel position computed before its azimuth and altitude set
		// the pan and roll.
		point.update();
		point.updatePixelPosition();
		CelestialPoint.setPanAndRoll(point.getAzimuth(), point.currentAltitude());
		this.activity.updateCoordinates();
		SkyView view = this.activity.skyView;
		// The same captured view state goes both to the workers and to the cache request.
		PointRequest viewState = SkyView.captureViewState();
		this.activity.skyView.startWorkers(viewState, false, -1);
		// Uses a fixed 5.1 limit here, whereas SkyBroadcastReceiver uses
		// AppSettings.getMaxFov().
		boolean show = CelestialPoint.getFov() <= 5.1;

		if (!(show && AppSettings.isDssKeyEnabled())) {
			return;
		}

		SkyCache helper = SkyCache.getInstance();
		helper.request(viewState, this.activity.skyView, this.activity.mainHandler);
	}
	//end onReceive()
}
