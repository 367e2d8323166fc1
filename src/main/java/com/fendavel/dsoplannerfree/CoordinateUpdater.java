/*
 * On click, works out where a fixed sky position stands at this moment. It shows the current date
 * and time, feeds that moment and the stored latitude into StringDecoder, and writes altitude and
 * azimuth rounded to one decimal with a degree sign. The unrounded values are kept as view tags,
 * and the moment used is saved in AppState.lastCalendar.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

class CoordinateUpdater implements View.OnClickListener
{
	final CelestialPoint location;
	final TextView azimuthView;
	final SkyActivity owner;
	final TextView altitudeView;
	final TextView dateView;
	
	CoordinateUpdater(SkyActivity owner, TextView dateView, CelestialPoint location, TextView altitudeView, TextView azimuthView)
	{
		this.owner = owner;
		this.dateView = dateView;
		this.location = location;
		this.altitudeView = altitudeView;
		this.azimuthView = azimuthView;
	}

	public void onClick(View v)
	{
		// One calendar instance feeds both the displayed time and every calculation, so the shown
		// time matches the angles.
		Calendar single_calendar = Calendar.getInstance();
		
		String date_string = ObjectDetailActivity.formatDate(single_calendar, true) + " " + ObjectDetailActivity.formatTime(single_calendar, true);
		dateView.setText(date_string);

		double julian = StringDecoder.computeSiderealTime(single_calendar);
		double latitude = AppSettings.getLatitude();

		Double altitude = StringDecoder.computeAltitude(julian, latitude, location.rightAscension, location.declination);

		// Locale.US keeps a dot as the decimal separator on every device, e.g. 42.37 shows as
		// 42.4°.
		String altitude_string = String.format(Locale.US, "%.1f", altitude);
		altitudeView.setText(altitude_string + "°");
		// The tag keeps the full-precision Double, while the text holds only the rounded form.
		altitudeView.setTag(altitude);

		Double azimuth = StringDecoder.computeAzimuth(julian, latitude, location.rightAscension, location.declination);

		String azimuth_string = String.format(Locale.US, "%.1f", azimuth);
		azimuthView.setText(azimuth_string + "°");
		azimuthView.setTag(azimuth);
		
		AppState.lastCalendar = single_calendar;
	}
}
