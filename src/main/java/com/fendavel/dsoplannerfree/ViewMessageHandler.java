package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

class ViewMessageHandler extends Handler {
	final SkyActivity owner;

	ViewMessageHandler(SkyActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1:
			owner.objectList = owner.foundObjects;
			/**
			 * Update the view safely
			 */
			if (owner.skyView != null) {
				owner.skyView.invalidate();
			}
			break;

		case 2:
			PointRequest model = SkyView.captureViewState();

			// DSS images are requested only at or below the maximum field of view and only while
			// they are shown.
			if (CelestialPoint.getFov() <= AppSettings
					.getMaxFov() && AppSettings.isDssKeyEnabled()) {
				SkyCache.getInstance().request(model, owner.skyView, owner.mainHandler);
			}
			break;

		case 4:
			String text2 = owner.getString(R.string.nearby_search);
			if (owner.skyView != null) {
				owner.skyView.overlayRenderer.setLine(text2, 3);
			}
			break;

		case 5:
			if (owner.skyView != null) {
				owner.skyView.overlayRenderer.setLine("", 3);
			}
			break;

		case 22:
			if (owner.skyView != null) {
				owner.skyView.invalidate();
			}
			break;
		default:
			break;
		}
	}
}
