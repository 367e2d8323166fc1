/*
 * Reacts to download-status broadcasts by requesting a DSS image or updating the second overlay
 * line of the sky view.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SkyBroadcastReceiver extends BroadcastReceiver {
	final SkyActivity activity;
	SkyBroadcastReceiver(SkyActivity sa) {
		super();
		this.activity = sa;
	}
	//end SkyBroadcastReceiver.new()

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives -1, which falls to the default case and does nothing.
		int actionCode = intent.getIntExtra(AppConstants.EXTRA_DOWNLOAD_STATUS, -1);
		switch (actionCode) {

			case 2:
				PointRequest viewState = SkyView.captureViewState();
				// The image is rendered only when the field of view is within
				// AppSettings.getMaxFov() and DSS images are shown.
				boolean withinLimit = CelestialPoint.getFov() <= AppSettings.getMaxFov();

				if (withinLimit && AppSettings.isDssKeyEnabled()) {
					SkyCache helper = SkyCache.getInstance();
					helper.request(viewState, this.activity.skyView,
							this.activity.mainHandler);
				}
				break;
			case 3:
				TextLinesDrawer clearOverlay = this.activity.skyView.overlayRenderer;
				clearOverlay.setLine("", 1);
				break;

			case 4:
				String message = context.getString(R.string.dss_image_downloading);
				TextLinesDrawer messageOverlay = this.activity.skyView.overlayRenderer;
				messageOverlay.setLine(message, 1);
				break;
			default:
				break;
		}
	}
	//end onReceive();
}
