package com.fendavel.dsoplannerfree;

import android.content.Intent;

import java.util.Calendar;

/*
 * class ScheduleListener - shows a DSO in the sky view at the time of its record
 */

class ScheduleListener implements ValueListener
{

    final NoteListActivity activity;     // calling activity
    final SkyObject dso;                // a DSO
    final ObservationRecord record;          // its record

    ScheduleListener(NoteListActivity c, SkyObject d, ObservationRecord r)
    {
        activity = c;
        dso = d;
        record = r;
    }

    /*
     * public void onValue(String value)
     * implement ValueListener
     */

    @Override
    public void onValue(String value)
    {
        // The passed value is ignored; the stored DSO and record are always used. Scope type falls
        // back to 8 when none is saved.
        int scopeType;                      // user's last scope type
        long time;                          // record's time in milliseconds
        Calendar cal;                       // to convert milliseconds to a Calendar representation
        ScopeSettings scopeSettings;        // to set scope and location
        Intent i;

        // Save the DSO
        AppSettings.setPref(AppConstants.selectedObjectKey, dso, activity.getApplicationContext());

        // Set the user's scope settings at the time of the record
        scopeType = AppSettings.getPrefs(activity.getApplicationContext()).getInt(AppConstants.zoomKey, 8);
        // The record's time sets both the chart date, converted to local time, and the calendar
        // given to the scope settings.
        time = record.timestamp;
        cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        CelestialPoint.setDate(StringDecoder.toLocalTime(cal));
        scopeSettings = new ScopeSettings(scopeType, dso.getAzimuth(), dso.currentAltitude(), cal,
                dso, 0, 1);
        scopeSettings.save(activity.getApplicationContext());

        // Move to the sky view to show the DSO
        i = new Intent(activity, SkyActivity.class);
        // Date and scope settings are applied before the sky view is started.
        i.putExtra(AppConstants.EXTRA_LAUNCH_MODE, 1);
        activity.startActivity(i);
    }

}
