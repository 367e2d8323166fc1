package com.fendavel.dsoplannerfree;

import android.view.View;

/*
 * class SunTimeClickListener - sets the end time to a sun event at the current location
 */

class SunTimeClickListener implements View.OnClickListener
{
    final TimeRangeActivity activity;

     /*
      * SunTimeClickListener(TimeRangeActivity a)
      */

    SunTimeClickListener(TimeRangeActivity a)
    {
        activity = a;
    }

    /*
     * public void onClick(View v)
     * implement onClickListener
     */

    @Override
    public void onClick(View v)
    {
        // The -0.8333 degree altitude is the usual sunrise and sunset altitude, allowing for
        // refraction and the sun's radius.
        TimeRange sunTimes;     // computed sun event times

        // Calculate the sun event time for a sun altitude of -0.8333 degrees
        sunTimes = StringDecoder.computeRiseSet(AppState.sunPlanet,
                activity.endTime, -0.8333);
        // A null start time means no such sun event; the end time is then left unchanged.
        if (sunTimes.startTime != null)
        {
            activity.endTime.setTime(sunTimes.startTime.getTime());
            activity.updateTime(2, activity.endTime);
        }
    }

}
