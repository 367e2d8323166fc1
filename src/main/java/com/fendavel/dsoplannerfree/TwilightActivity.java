/*
 * Shows sun and moon rise, transit and set times, moon illumination and the three twilight pairs
 * for one selected date, and lets the user step to the previous or next day or pick a date. The
 * date lives in a DateFields and is copied to AppState.savedCalendar on pause, so a re-created
 * activity opens on the same day. Each refresh through registerUpdateReceiver fills the fixed rows
 * on the UI thread and then posts a ThirtyDayTask to a private HandlerThread. computeDarkness,
 * computeDarknessSet and fillDarknessItem build per-day darkness rows inside the thirty row views
 * made by registerCommandReceiver. Vertical and horizontal flings are turned into menu and back
 * key presses.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TwilightActivity extends PlannerActivity implements GestureDetector.OnGestureListener {

    /**
     * Placeholder text written into every darkness row cell by fillDarknessItem.
     */
    private static final String emptyText = StringDecoder.decode(
            "EEE", 78);
    DateFields dateSelection;
    /**
     * Row views added by registerCommandReceiver, kept so the next call can remove exactly these
     * views from the layout.
     */
    List darknessViews = new ArrayList();
    /**
     * True until the first refresh, so the plain coordinate text is written only once; later
     * refreshes rely on LocationTextTask alone.
     */
    boolean locationPending = true;
    /**
     * The activity is its own gesture listener; onTouchEvent passes every touch to this detector.
     */
    GestureDetector gestureDetector = new GestureDetector(this);
    private Handler backgroundHandler;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("destroyed", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stored in shared application state so that onCreate, even in a new instance, starts from
        // the date last shown.
        AppState.savedCalendar = this.dateSelection.getCalendar();
    }

    @Override
    public void onResume() {
        // Refreshes every time the activity returns to the front, so times follow any location
        // change made on another screen.
        registerUpdateReceiver();
        super.onResume();

        applyDisplaySettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the date picker started from this screen; -1 is the sentinel for "no
        // time returned", and then the shown date is left unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            long timeInMillis = data.getLongExtra(AppConstants.EXTRA_TIME, -1L);
            if (timeInMillis != -1L) {
                this.dateSelection.setTimeMillis(timeInMillis);
                registerUpdateReceiver();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the worker thread, and any ThirtyDayTask still queued is
        // discarded instead of run against a destroyed activity.
        this.workerThread.getLooper().quit();
    }

    Handler updateHandler = new DarknessUpdateHandler(this);
    private HandlerThread workerThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twilight);
        long currentTime;
        // The saved calendar is copied by its millisecond value into a fresh Calendar, so
        // DateFields never shares the instance held in AppState.
        if (AppState.savedCalendar == null)
            currentTime = Calendar.getInstance().getTimeInMillis();
        else
            currentTime = AppState.savedCalendar.getTimeInMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        this.dateSelection = new DateFields(this, calendar,
                new ActivityRunner(this));
        View textView = (View) this.findViewById(R.id.twilback);
        View view = (View) this.findViewById(R.id.twilfor);
        View textView1 = (View) this.findViewById(R.id.twilpick);
        textView.setOnClickListener(new PreviousDayClickListener(this));
        view.setOnClickListener(new NextDayClickListener(this));
        textView1.setOnClickListener(new ActivityLaunchListener(this));
        // start() must come before getLooper(): getLooper waits for the started thread's looper
        // and returns null for a thread that was never started.
        workerThread = new HandlerThread("");
        this.workerThread.start();
        this.backgroundHandler = new Handler(this.workerThread.getLooper());
    }

    /**
     * Sun and moon rise, transit and set use an altitude of -0.8333 degrees, the usual horizon
     * allowance for refraction and disc size. In each TimeRange, startTime is the rise or morning
     * crossing, endTime the transit and referenceTime the set or evening crossing.
     */
    public void registerUpdateReceiver() {
        PlanetSymbol calculationVector = new PlanetSymbol(Planet.Sun,
                this.dateSelection.getCalendar());
        PlanetSymbol calculationVector1 = new PlanetSymbol(Planet.Moon,
                this.dateSelection.getCalendar());
        TextView textView = (TextView) this.findViewById(R.id.twdate_text);
        textView.setText(ObjectDetailActivity.formatDate(
                this.dateSelection.getCalendar(), true));
        TextView textView1 = (TextView) this.findViewById(R.id.twloc_text);
        double latitude = AppSettings.getLatitude();
        double longitude = AppSettings.getLongitude();
        if (this.locationPending) {
            this.locationPending = false;
            String latText = LocationSettingsActivity.formatLatitude(latitude) + " "
                    + LocationSettingsActivity.formatLongitude(longitude);
            textView1.setText(latText);
        }
        // Runs on every refresh with the current coordinates, so the location line can be replaced
        // after the coordinate text set above.
        new LocationTextTask(this).execute(Double.valueOf(latitude),
                Double.valueOf(longitude));
        ((TextView) this.findViewById(R.id.twdarkness_label1))
                .setText(this.getString(R.string.darkness) + " (Pro)");
        ((TextView) this.findViewById(R.id.twdarkness_label2))
                .setText(this.getString(R.string.darkness) + " (Pro)");
        TextView sunriseTxt = (TextView) this
                .findViewById(R.id.sunrise_text);
        TextView suntransitTxt = (TextView) this
                .findViewById(R.id.suntransit_text);
        TextView sunsetTxt = (TextView) this
                .findViewById(R.id.sunset_text);
        TextView moonriseTxt = (TextView) this
                .findViewById(R.id.moonrise_text);
        TextView moontransitTxt = (TextView) this
                .findViewById(R.id.moontransit_text);
        TextView moonsetTxt = (TextView) this
                .findViewById(R.id.moonset_text);
        TimeRange riseSetTimes = StringDecoder.computeRiseSet(calculationVector,
                this.dateSelection.getCalendar(), -0.8333d);
        // Sun times use formatTime, while moon and twilight times use formatRelativeTime against
        // the selected date, since those can fall on a neighbouring day.
        sunriseTxt.setText(ObjectDetailActivity.formatTime(
                riseSetTimes.startTime, false));
        suntransitTxt.setText(ObjectDetailActivity.formatTime(
                riseSetTimes.endTime, false));
        sunsetTxt.setText(ObjectDetailActivity.formatTime(
                riseSetTimes.referenceTime, false));
        riseSetTimes = StringDecoder.computeRiseSet(calculationVector1,
                this.dateSelection.getCalendar(), -0.8333d);
        moonriseTxt.setText(ObjectDetailActivity.formatRelativeTime(
                riseSetTimes.startTime, this.dateSelection.getCalendar(),
                false));
        moontransitTxt.setText(ObjectDetailActivity.formatRelativeTime(
                riseSetTimes.endTime, this.dateSelection.getCalendar(),
                false));
        moonsetTxt.setText(ObjectDetailActivity.formatRelativeTime(
                riseSetTimes.referenceTime,
                this.dateSelection.getCalendar(), false));
        Calendar moonDate = (Calendar) this.dateSelection.getCalendar()
                .clone();
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so illumination is
        // taken at local midnight starting the selected day; the clone keeps the shown date
        // untouched.
        moonDate.set(11, 0);
        moonDate.set(12, 0);
        moonDate.set(13, 0);
        moonDate.set(14, 0);
        // Locale.US keeps a dot as decimal separator: an illumination of 0.4567 becomes "45.7%".
        String illuminationStr = String.format(Locale.US, "%.1f",
                Double.valueOf(100.0d * StringDecoder.moonIllumination(moonDate)))
                + "%";
        ((TextView) this.findViewById(R.id.moonfr_text))
                .setText(illuminationStr);
        TextView civilMorningTxt = (TextView) this
                .findViewById(R.id.civilmorning_text);
        TextView civilEveningTxt = (TextView) this
                .findViewById(R.id.civilevening_text);
        // The morning and evening rows use sun altitudes of -6, -12 and -18 degrees. Only
        // startTime and referenceTime are used here.
        riseSetTimes = StringDecoder.computeRiseSet(calculationVector,
                this.dateSelection.getCalendar(), -6d);
        civilMorningTxt.setText(ObjectDetailActivity.formatRelativeTime(
                riseSetTimes.startTime, this.dateSelection.getCalendar(),
                false));
        civilEveningTxt.setText(ObjectDetailActivity.formatRelativeTime(
                riseSetTimes.referenceTime,
                this.dateSelection.getCalendar(), false));
        TextView nauticalMorningTxt = (TextView) this
                .findViewById(R.id.nauticalmorning_text);
        TextView nauticalEveningTxt = (TextView) this
                .findViewById(R.id.nauticalevening_text);
        riseSetTimes = StringDecoder.computeRiseSet(calculationVector,
                this.dateSelection.getCalendar(), -12d);
        nauticalMorningTxt.setText(ObjectDetailActivity.formatRelativeTime(
                riseSetTimes.startTime, this.dateSelection.getCalendar(),
                false));
        nauticalEveningTxt.setText(ObjectDetailActivity.formatRelativeTime(
                riseSetTimes.referenceTime,
                this.dateSelection.getCalendar(), false));
        TextView astroMorningTxt = (TextView) this
                .findViewById(R.id.astromorning_text);
        TextView astroEveningTxt = (TextView) this
                .findViewById(R.id.astroevening_text);
        riseSetTimes = StringDecoder.computeRiseSet(calculationVector,
                this.dateSelection.getCalendar(), -18d);
        astroMorningTxt.setText(ObjectDetailActivity.formatRelativeTime(
                riseSetTimes.startTime, this.dateSelection.getCalendar(),
                false));
        astroEveningTxt.setText(ObjectDetailActivity.formatRelativeTime(
                riseSetTimes.referenceTime,
                this.dateSelection.getCalendar(), false));
        // The thirty-day work runs on the worker thread and is queued behind any earlier request,
        // so repeated date changes are handled in order.
        this.backgroundHandler.post(new ThirtyDayTask(this,
                this.dateSelection.getCalendar()));
    }

    /**
     * Removes the rows from the previous call, then inflates exactly 30 twilight_item views into
     * linearLayout2. Afterwards darknessViews holds those 30 views in display order.
     */
    final void registerCommandReceiver() {
        LinearLayout parent = (LinearLayout) this
                .findViewById(R.id.linearLayout2);
        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService("layout_inflater");
        int count = darknessViews.size();
        // On the first call the list is empty and nothing is removed.
        if (count != 0) {
            for (View view : (List<View>) darknessViews) {

                parent.removeView(view);
            }
            darknessViews = new ArrayList();
        }
        for (int i = 0; i < 30; i++) {
            View item = (View) layoutInflater.inflate(R.layout.twilight_item,
                    null);
            parent.addView(item);
            this.darknessViews.add(item);
        }

    }

    /**
     * Fills one darkness row and returns the same view. Field 7 is DAY_OF_WEEK, where 7 is
     * Saturday and 1 is Sunday, so weekend dates get the highlight colours unless paramBoolean is
     * true. Every text cell is set to emptyText.
     */
    final View fillDarknessItem(Calendar calendar, View view,
                                TimeInterval interval, Set set, boolean paramBoolean) {
        boolean highlight;
        int dayOfWeek = calendar.get(7);
        if (dayOfWeek == 7 || dayOfWeek == 1)
            highlight = true;
        else
            highlight = false;
        highlight = paramBoolean ? false : highlight;
        TextView dateView = (TextView) view
                .findViewById(R.id.twitem_darkness_date);
        dateView.setText(ObjectDetailActivity.formatDate(calendar, true));
        int highlightBg = ObjectDetailActivity.getDimmedColor(tabletLayout);
        int textColor = ObjectDetailActivity.getHighlightColor(tabletLayout);
        if (highlight) {
            dateView.setBackgroundColor(highlightBg);
            dateView.setTextColor(textColor);
        }
        Iterator intersectSet = set.iterator();
        while (intersectSet.hasNext()) {
            TimeInterval interval2 = (TimeInterval) intersectSet.next();
            interval = interval.intersect(interval2);
        }
        TextView durationText = (TextView) view
                .findViewById(R.id.twitem_darkness_end);
        durationText.setText(emptyText);
        if (highlight) {
            durationText.setBackgroundColor(highlightBg);
            durationText.setTextColor(textColor);
        }
        TextView endTimeText = (TextView) view
                .findViewById(R.id.twitem_darkness_begin);
        endTimeText.setText(emptyText);
        if (highlight) {
            endTimeText.setBackgroundColor(highlightBg);
            endTimeText.setTextColor(textColor);
        }
        durationText = (TextView) view
                .findViewById(R.id.twitem_darkness_duration);
        // The duration view may be absent from the inflated row, so it is only filled when found.
        if (durationText != null) {
            durationText.setText(emptyText);
            if (highlight) {
                durationText.setBackgroundColor(highlightBg);
                durationText.setTextColor(textColor);
            }
        }
        return view;
    }

    /**
     * Returns the astronomical darkness (sun below -18 degrees) that starts on the given day. With
     * both crossings present, it runs from this day's evening crossing to the next day's morning
     * crossing, e.g. 21:40 to 04:10 the following morning. 60000 × 1440 ms is one day.
     */
    TimeInterval computeDarkness(Calendar calendar) {
        TimeInterval darkness = null;
        TimeRange times = StringDecoder.computeRiseSet(
                AppState.sunPlanet, calendar, -18d);
        // A missing crossing means the sun never reaches -18 degrees that day in one direction.
        // The altitude at transit then decides between a whole-day interval around noon (still
        // below -18) and EMPTY.
        if (times.startTime == null || times.referenceTime == null) {
            double altitude = this.altitudeAt(AppState.sunPlanet,
                    times.endTime);
            if (altitude < -18.0d)
                darkness = TimeInterval.aroundNoon(times.endTime);
            else
                darkness = TimeInterval.EMPTY;
        } else {
            Calendar afterDate = Calendar.getInstance();
            afterDate.setTimeInMillis(60000L * (24L * 60L) + calendar
                    .getTimeInMillis());
            TimeRange afterTimes = StringDecoder.computeRiseSet(
                    AppState.sunPlanet, afterDate, -18d);
            // If the next day has no morning crossing, this day's morning crossing plus 24 hours
            // is used as the end instead.
            if (afterTimes.startTime == null) {
                afterTimes.startTime = Calendar.getInstance();
                afterTimes.startTime.setTimeInMillis(60000L * (24L * 60L)
                        + times.startTime.getTimeInMillis());
            }
            darkness = new TimeInterval(times.referenceTime.getTimeInMillis(),
                    afterTimes.startTime.getTimeInMillis());
        }
        return darkness;
    }

    // Intervals above the horizon for the previous, the given and the next day.
    final Set computeDarknessSet(Calendar calendar) {
        TimeRange riseSetTimes = StringDecoder.computeRiseSet(
                AppState.moonPlanet, calendar, -0.8333d);
        Calendar prevDate = Calendar.getInstance();
        prevDate.setTimeInMillis(calendar.getTimeInMillis() - 60000L
                * (24L * 60L));
        Calendar nextDate = Calendar.getInstance();
        nextDate.setTimeInMillis(calendar.getTimeInMillis() + 60000L
                * (24L * 60L));
        TimeRange prevTimes = StringDecoder.computeRiseSet(
                AppState.moonPlanet, prevDate, -0.8333d);
        TimeRange nextTimes = StringDecoder.computeRiseSet(
                AppState.moonPlanet, nextDate, -0.8333d);
        Set darknessSet = new HashSet();
        // Without both a rise and a set, the moon is either up or down all day. An altitude above
        // zero at transit adds a whole-day interval, otherwise nothing is added for that day.
        if (riseSetTimes.startTime == null || riseSetTimes.referenceTime == null) {
            if (altitudeAt(AppState.moonPlanet,
                    riseSetTimes.endTime) > 0.0d) {
                darknessSet.add(TimeInterval
                        .aroundNoon(riseSetTimes.endTime));
            }
        } else
            darknessSet.add(new TimeInterval(riseSetTimes.startTime
                    .getTimeInMillis(), riseSetTimes.referenceTime
                    .getTimeInMillis()));
        if (prevTimes.startTime == null || prevTimes.referenceTime == null) {
            if (altitudeAt(AppState.moonPlanet,
                    prevTimes.endTime) > 0.0d) {
                darknessSet.add(TimeInterval
                        .aroundNoon(prevTimes.endTime));
            }
        } else
            darknessSet.add(new TimeInterval(prevTimes.startTime
                    .getTimeInMillis(), prevTimes.referenceTime
                    .getTimeInMillis()));
        if (nextTimes.startTime == null || nextTimes.referenceTime == null) {
            if (altitudeAt(AppState.moonPlanet,
                    nextTimes.endTime) > 0.0d) {
                darknessSet.add(TimeInterval
                        .aroundNoon(nextTimes.endTime));
            }
        } else
            darknessSet.add(new TimeInterval(nextTimes.startTime
                    .getTimeInMillis(), nextTimes.referenceTime
                    .getTimeInMillis()));
        return darknessSet;
    }

    /**
     * The position object is moved to the given time before reading right ascension and
     * declination. Altitude then comes from local sidereal time and the configured latitude.
     */
    private double altitudeAt(PlanetSymbol planetPosition, Calendar calendar) {
        if (calendar == null) return -90.0d; // no transit that day: the day adds no whole-day interval
        planetPosition.onTimeChanged(calendar);
        CelestialPoint celestialPoint = planetPosition.getPositionAt(calendar);
        return StringDecoder.computeAltitude(StringDecoder.computeSiderealTime(calendar),
                AppSettings.getLatitude(),
                celestialPoint.rightAscension,
                celestialPoint.declination);
    }


    @Override
    public boolean onSearchRequested() {
        return StringDecoder.showSearchDialog(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, whose return value is reported as handled or
        // not.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Distances are start minus end in raw screen coordinates, so positive y is an upward swipe
     * and positive x a leftward one; velocities are ignored. The vertical test runs first: start y
     * 800 and end y 500 give 300, which sends MENU whenever 300 exceeds AppState.flingThreshold,
     * even if x also exceeds it.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        float x = 0;
        float y = 0;
        boolean result = false;
        // Either event can be null when the detector lost the start of the gesture, and then
        // nothing is done.
        if (e1 != null && e2 != null) {
            y = e1.getRawY() - e2.getRawY();
            x = e1.getRawX() - e2.getRawX();
            if (y > AppState.flingThreshold) {
                super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_MENU));
                super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_MENU));
                result = true;
            } else if (x > AppState.flingThreshold) {
                super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_BACK));
                super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_BACK));
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown makes the detector keep tracking the gesture, which onFling
        // depends on.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Scrolls and taps are not consumed and go on to normal handling.
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
