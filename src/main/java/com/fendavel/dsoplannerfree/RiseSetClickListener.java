/*
 * On click, moves the activity's begin time to the result of the rise/set computation for the Sun.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

import java.util.Calendar;

class RiseSetClickListener implements View.OnClickListener {

	final TimeRangeActivity activity;

	RiseSetClickListener(TimeRangeActivity ya) {
		this.activity = ya;
	}
	// end RiseSetClickListener.new()

	@Override
	public void onClick(View view) {
		// cal1 is the activity's own Calendar, not a copy, so the computation receives the object
		// updated below.
		Calendar cal1 = activity.beginTime;
		double refraction = -0.8333;
		TimeRange r = StringDecoder.computeRiseSet(
				AppState.sunPlanet, cal1, refraction);
		// With no reference time the begin time stays as it was and the display is not updated.
		if (r.referenceTime != null) {
			activity.beginTime.setTime(r.referenceTime.getTime());
			activity.updateTime(1,
					activity.beginTime);
		}
		return;
	}
	// end onClick()
}
