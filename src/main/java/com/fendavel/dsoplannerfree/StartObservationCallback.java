/*
 * When a value arrives, stores the observation as the selected object and sets the sky date to the
 * current local time. It then saves scope settings built from the stored zoom and the object's
 * azimuth and current altitude, and opens the sky activity.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;

/**
 * Callback for items added on the observation list.
 */
class StartObservationCallback implements ValueListener{
	final NoteListActivity activity;
		final SkyObject observation;
	
	StartObservationCallback(NoteListActivity ta,
			SkyObject pobservation) {
		this.activity = ta;
		observation = pobservation;
	}
	
	@Override
	public void onValue(String atName) {
    AppSettings.setPref(AppConstants.selectedObjectKey, observation, activity.getApplicationContext());
		// The zoom defaults to 8 when none is stored.
		int zoom = AppSettings.loadSettings(activity.getApplicationContext()).getInt(AppConstants.zoomKey, 8);
    CelestialPoint.setDate(StringDecoder.toLocalTime(StringDecoder.currentCalendar(activity.getApplicationContext())));
    ScopeSettings view = new ScopeSettings(zoom, observation.getAzimuth(), observation.currentAltitude(), StringDecoder.currentCalendar(activity.getApplicationContext()), observation, 0, 1);
    // The settings are saved before the sky activity starts.
    view.save(activity.getApplicationContext());
		Intent intent = new Intent(activity, SkyActivity.class);
    activity.startActivity(intent);
	}
}
