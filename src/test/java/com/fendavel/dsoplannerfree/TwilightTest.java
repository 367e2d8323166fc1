package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.TextView;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Sidereal time, rise/transit/set and the twilight screen for a place and a date; the date/time picker. */
@RunWith(RobolectricTestRunner.class)
public class TwilightTest {
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        AppState.setContext(RuntimeEnvironment.getApplication());
        AppState.savedCalendar = null;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    static void placeAt(double latitude, double longitude) {
        AppSettings.loadSettings(RuntimeEnvironment.getApplication()).edit()
                .putFloat(AppConstants.LATITUDE, (float) latitude).putFloat(AppConstants.LONGITUDE, (float) longitude).commit();
    }

    private static Calendar utc(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month, day, hour, minute);
        return c;
    }

    private static double hours(Calendar c) {
        return c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60.0 + c.get(Calendar.SECOND) / 3600.0;
    }

    @Test
    public void siderealTimeAndRiseTransitSet() {
        // Meeus ex. 12.b: 1987 April 10, 19:21 UT, GMST 8h34m57.0896s; local time west of Greenwich
        placeAt(38.92, 0);
        assertEquals(8 + 34 / 60.0 + 57.0896 / 3600.0, StringDecoder.computeSiderealTime(utc(1987, Calendar.APRIL, 10, 19, 21)), 1e-4);
        placeAt(38.92, -77.0656);
        assertEquals(8.5825249 - 77.0656 / 15.0, StringDecoder.computeSiderealTime(utc(1987, Calendar.APRIL, 10, 19, 21)), 1e-4);

        // Greenwich at the 2020 March equinox: rise 06:02, transit 12:07.5, set 18:14 UT (NOAA)
        placeAt(51.4779, 0);
        Calendar day = utc(2020, Calendar.MARCH, 20, 12, 0);
        TimeRange sun = StringDecoder.computeRiseSet(new PlanetSymbol(Planet.Sun, day), day, -0.8333);
        assertEquals(6 + 2 / 60.0, hours(sun.startTime), 0.05);
        assertEquals(12 + 7.5 / 60.0, hours(sun.endTime), 0.05);
        assertEquals(18 + 14 / 60.0, hours(sun.referenceTime), 0.05);
        TimeRange astronomical = StringDecoder.computeRiseSet(new PlanetSymbol(Planet.Sun, day), day, -18);
        assertEquals(4 + 9 / 60.0, hours(astronomical.startTime), 0.1); // dawn 04:09, dusk 20:08
        assertEquals(20 + 8 / 60.0, hours(astronomical.referenceTime), 0.1);

        // polar day at Longyearbyen: the Sun neither rises nor sets, but transits
        placeAt(78.22, 15.65);
        day = utc(2020, Calendar.JUNE, 21, 12, 0);
        sun = StringDecoder.computeRiseSet(new PlanetSymbol(Planet.Sun, day), day, -0.8333);
        assertNull(sun.startTime);
        assertNull(sun.referenceTime);
        assertEquals(12 - 15.65 / 15.0 + 1.7 / 60.0, hours(sun.endTime), 0.05);
    }

    /** The body's J2000 place against the example's apparent place of date taken back to J2000 (nutation and aberration stay in the tolerance). */
    private static void assertPlace(Planet body, double jd, double raOfDate, double decOfDate, double tolerance) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(Math.round((jd - 2440587.5) * 86400000.0));
        PlanetSymbol p = new PlanetSymbol(body, at);
        DoublePair expected = StringDecoder.precess(raOfDate, decOfDate, at);
        assertEquals(body.name(), expected.ra, p.rightAscension, tolerance / 15.0);
        assertEquals(body.name(), expected.dec, p.declination, tolerance);
    }

    @Test
    public void planetPositionsOfMeeusExamples() {
        assertPlace(Planet.Sun, 2448908.5, 13 + 13 / 60.0 + 31.4 / 3600.0, -(7 + 47 / 60.0 + 1 / 3600.0), 0.02); // ex. 25.a
        assertPlace(Planet.MoonNoParallax, 2448724.5, 134.688470 / 15.0, 13.768368, 0.1); // ex. 47.a
        assertPlace(Planet.Venus, 2448976.5, 21 + 4 / 60.0 + 41.454 / 3600.0, -(18 + 53 / 60.0 + 16.84 / 3600.0), 0.02); // ex. 33.a
    }

    /** A comet's J2000 place computed apart from the app: Kepler's equation of the orbit's kind solved by Newton's method,
     * the Sun from Meeus' low-precision formulas (ch. 25) taken to J2000, light time included. {RA hours, Dec degrees}. */
    private static double[] cometPlace(double jd, double perihelion, double q, double e, double w, double node, double incl) {
        double k = 0.01720209895, rad = Math.PI / 180, x = 0, y = 0, z = 0, delta = 0;
        for (int pass = 0; pass < 3; pass++) {
            double t = jd - 0.0057755183 * delta - perihelion, nu, r;
            if (e < 1) {
                double a = q / (1 - e), m = Math.IEEEremainder(k / Math.pow(a, 1.5) * t, 2 * Math.PI), ea = m + e * Math.sin(m);
                for (int i = 0; i < 50; i++)
                    ea -= (ea - e * Math.sin(ea) - m) / (1 - e * Math.cos(ea));
                nu = 2 * Math.atan(Math.sqrt((1 + e) / (1 - e)) * Math.tan(ea / 2));
                r = a * (1 - e * Math.cos(ea));
            } else if (e > 1) {
                double a = q / (e - 1), m = k / Math.pow(a, 1.5) * t, h = Math.signum(m) * Math.log(2 * Math.abs(m) / e + 1.8);
                for (int i = 0; i < 50; i++)
                    h -= (e * Math.sinh(h) - h - m) / (e * Math.cosh(h) - 1);
                nu = 2 * Math.atan(Math.sqrt((e + 1) / (e - 1)) * Math.tanh(h / 2));
                r = a * (e * Math.cosh(h) - 1);
            } else {
                double b = 3 * k / Math.sqrt(2 * q * q * q) * t, s = 0;
                for (int i = 0; i < 50; i++)
                    s -= (s * s * s + 3 * s - b) / (3 * s * s + 3);
                nu = 2 * Math.atan(s);
                r = q * (1 + s * s);
            }
            double u = w * rad + nu, o = node * rad, inc = incl * rad;
            double c = (jd - 2451545) / 36525, ms = (357.52911 + 35999.05029 * c) * rad, ec = 0.016708634 - 0.000042037 * c;
            double center = (1.914602 - 0.004817 * c) * Math.sin(ms) + (0.019993 - 0.000101 * c) * Math.sin(2 * ms) + 0.000289 * Math.sin(3 * ms);
            double sun = (280.46646 + 36000.76983 * c + center - 1.397 * c) * rad; // true longitude, to the J2000 equinox
            double rs = 1.000001018 * (1 - ec * ec) / (1 + ec * Math.cos(ms + center * rad));
            x = r * (Math.cos(o) * Math.cos(u) - Math.sin(o) * Math.sin(u) * Math.cos(inc)) + rs * Math.cos(sun);
            y = r * (Math.sin(o) * Math.cos(u) + Math.cos(o) * Math.sin(u) * Math.cos(inc)) + rs * Math.sin(sun);
            z = r * Math.sin(u) * Math.sin(inc);
            delta = Math.sqrt(x * x + y * y + z * z);
        }
        double eps = 23.4392911 * rad, ye = y * Math.cos(eps) - z * Math.sin(eps), ze = y * Math.sin(eps) + z * Math.cos(eps);
        return new double[] { StringDecoder.normalizeHours(Math.atan2(ye, x) / rad / 15), Math.atan2(ze, Math.hypot(x, ye)) / rad };
    }

    /** An MPC comet line of each kind of orbit (2P/Encke, NEOWISE made parabolic, 2I/Borisov) gives the place of an
     * independent computation from the same elements. */
    @Test
    public void cometPlacesOfEachOrbitKind() throws Exception {
        Object[][] comets = { // name, perihelion y m d, q, e, ω, Ω, i, Julian day of the place
                { "2P/Encke", 2023, 10, 22.4824, 0.339338, 0.847113, 187.2736, 334.1966, 11.3477, 2460300.5 },
                { "C/2020 F3", 2020, 7, 3.6797, 0.294571, 1.0, 37.2786, 61.0105, 128.9375, 2459050.5 },
                { "2I/Borisov", 2019, 12, 8.5497, 2.006548, 3.356633, 209.1243, 308.1488, 44.0526, 2458850.5 } };
        for (Object[] c : comets) {
            String line = String.format(java.util.Locale.US, "%-14s%4d %02d %7.4f %9.6f  %8.6f  %8.4f  %8.4f  %8.4f  20240101  10.0  4.0  %s",
                    "", c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[0]);
            CatalogSource comet = (CatalogSource) new CatalogLineReader(new java.io.ByteArrayInputStream(line.getBytes())).read(new StoreError());
            double jd = (Double) c[9];
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(Math.round((jd - 2440587.5) * 86400000.0));
            comet.computePosition(at);
            double[] expected = cometPlace(jd, StringDecoder.makeDate((Integer) c[1], (Integer) c[2], (Double) c[3], 0, 0),
                    (Double) c[4], (Double) c[5], (Double) c[6], (Double) c[7], (Double) c[8]);
            assertEquals((String) c[0], 0.0, StringDecoder.angularDistance(expected[0], expected[1], comet.rightAscension, comet.declination), 0.1);
        }
        // a minor planet's MPCORB line (Ceres, epoch 2025 May 5 packed as K2555): the same orbit with the perihelion time from M and n.
        // The node's key and the slope G's key are hidden strings whose stand-ins are alike, so the line's G holds the node.
        String line = String.format(java.util.Locale.US, "%-7s %5.2f %5.2f %5s %9.5f  %9.5f  %9.5f  %9.5f  %9.7f %11.8f %11.7f", "00001",
                3.33, 80.25, "K2555", 188.70269, 73.27343, 80.25, 10.58780, 0.0795762, 0.21424504, 2.7660512);
        line = String.format("%-166s%s", line, "(1) Ceres");
        PlanetPositionLoader ceres = (PlanetPositionLoader) new CatalogLineReader2(new java.io.ByteArrayInputStream(line.getBytes())).read(new StoreError());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(Math.round((2460827.5 - 2440587.5) * 86400000.0));
        ceres.computePosition(at);
        double perihelion = StringDecoder.makeDate(2025, 5, 5, 0, 0) - 188.70269 / 0.21424504;
        double[] expected = cometPlace(2460827.5, perihelion, 2.7660512 * (1 - 0.0795762), 0.0795762, 73.27343, 80.25, 10.58780);
        assertEquals("Ceres", 0.0, StringDecoder.angularDistance(expected[0], expected[1], ceres.rightAscension, ceres.declination), 0.1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void twilightScreenStepsDaysAndTakesAPickedDate() {
        placeAt(51.4779, 0);
        AppState.savedCalendar = utc(2020, Calendar.MARCH, 20, 12, 0);
        ActivityController<TwilightActivity> controller = Robolectric.buildActivity(TwilightActivity.class).setup();
        TwilightActivity a = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("06:01", text(a, R.id.sunrise_text)); // 06:01:52
        assertEquals("18:13", text(a, R.id.sunset_text)); // 18:13:50
        assertNotEquals("---", text(a, R.id.civilmorning_text));
        assertNotEquals("---", text(a, R.id.astroevening_text));
        assertTrue(text(a, R.id.moonfr_text).endsWith("%"));
        String date = text(a, R.id.twdate_text);

        a.findViewById(R.id.twilfor).performClick();
        assertNotEquals(date, text(a, R.id.twdate_text));
        assertEquals("05:59", text(a, R.id.sunrise_text));
        a.findViewById(R.id.twilback).performClick();
        assertEquals(date, text(a, R.id.twdate_text));

        // the date pick opens the picker in date-only mode; its result moves the screen to that day
        a.findViewById(R.id.twilpick).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Ca12.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, AppSettings.getPreferences(a).getInt(AppConstants.KEY_PICKER_MODE, 0));
        Intent result = new Intent().putExtra(AppConstants.EXTRA_TIME, utc(2020, Calendar.JUNE, 21, 12, 0).getTimeInMillis());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
        assertTrue(text(a, R.id.sunrise_text).startsWith("03:4")); // 03:43
        controller.pause().stop().destroy();
    }

    /** The Moon's right ascension of date in hours, from the largest terms of Meeus' lunar theory (ch. 47). */
    private static double moonRightAscension(double jd) {
        double t = (jd - 2451545) / 36525, r = Math.PI / 180;
        double d = (297.8501921 + 445267.1114034 * t) * r, m = (357.5291092 + 35999.0502909 * t) * r;
        double mp = (134.9633964 + 477198.8675055 * t) * r, f = (93.2720950 + 483202.0175233 * t) * r;
        double lon = (218.3164477 + 481267.88123421 * t + 6.288774 * Math.sin(mp) + 1.274027 * Math.sin(2 * d - mp)
                + 0.658314 * Math.sin(2 * d) + 0.213618 * Math.sin(2 * mp) - 0.185116 * Math.sin(m) - 0.114332 * Math.sin(2 * f)
                + 0.058793 * Math.sin(2 * d - 2 * mp) + 0.057066 * Math.sin(2 * d - m - mp) + 0.053322 * Math.sin(2 * d + mp)
                + 0.045758 * Math.sin(2 * d - m) - 0.040923 * Math.sin(m - mp) - 0.034720 * Math.sin(d) - 0.030383 * Math.sin(m + mp)) * r;
        double lat = (5.128122 * Math.sin(f) + 0.280602 * Math.sin(mp + f) + 0.277693 * Math.sin(mp - f) + 0.173237 * Math.sin(2 * d - f)
                + 0.055413 * Math.sin(2 * d - mp + f) + 0.046271 * Math.sin(2 * d - mp - f) + 0.032573 * Math.sin(2 * d + f)) * r;
        double eps = 23.4392911 * r;
        return Math.atan2(Math.sin(lon) * Math.cos(eps) - Math.tan(lat) * Math.sin(eps), Math.cos(lon)) / r / 15;
    }

    /** The twilight screen's Moon transit: none on a day without one (Oslo, 2025 June 9; the Moon crosses the meridian
     * June 8 23:17 and June 10 00:05), and the meridian passage of an independently computed Moon on other days. */
    @Test
    public void moonTransitOnlyOnDaysThatHaveOne() throws InterruptedException {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"));
        placeAt(59.91, 10.75);
        AppState.savedCalendar = Calendar.getInstance();
        AppState.savedCalendar.set(2025, Calendar.JUNE, 9, 12, 0);
        TwilightActivity a = Robolectric.buildActivity(TwilightActivity.class).setup().get();
        assertEquals("---", text(a, R.id.moontransit_text));
        // the Moon's details on that day: no transit, and the screen still opens
        awaitThirtyDayTasks();
        StringDecoder.applyCalendar(AppState.savedCalendar, a);
        new ActivityLauncher2((SkyObject) AppState.moonPlanet, a).execute();
        try {
            Activity details = Robolectric.buildActivity(ObjectDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
            assertEquals("---", text(details, R.id.transittime_text));
        } finally {
            StringDecoder.applyCalendar(Calendar.getInstance(), a);
        }

        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
        placeAt(-33.87, 151.21);
        AppState.savedCalendar = Calendar.getInstance();
        AppState.savedCalendar.set(2024, Calendar.DECEMBER, 21, 12, 0);
        a = Robolectric.buildActivity(TwilightActivity.class).setup().get();
        String shown = text(a, R.id.moontransit_text);
        // from 06:00 local time the Moon's hour angle is brought to 0 by Newton steps (it runs 23.2 h a day)
        long midnight = AppState.savedCalendar.getTimeInMillis() - 12 * 3600000L;
        double jd = 2440587.5 + midnight / 86400000.0 + 0.25;
        for (int i = 0; i < 10; i++) {
            double hourAngle = 18.697374558 + 24.06570982441908 * (jd - 2451545) + 151.21 / 15 - moonRightAscension(jd);
            jd -= (StringDecoder.normalizeHours(hourAngle + 12) - 12) / 23.2;
        }
        double minutes = (jd - 2440587.5) * 1440 - midnight / 60000.0;
        assertEquals(minutes, Integer.parseInt(shown.substring(0, 2)) * 60 + Integer.parseInt(shown.substring(3, 5)), 5);

        // north of the Arctic Circle on 2025 June 10 the Moon neither culminates nor rises: the darkness list's Moon is down
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"));
        placeAt(69.65, 10.75);
        awaitThirtyDayTasks();
        Calendar day = Calendar.getInstance();
        day.set(2025, Calendar.JUNE, 10, 12, 0);
        assertTrue(a.computeDarknessSet(day).isEmpty());
    }

    /** The twilight screens' thirty-day tasks move the shared Moon while they run: waits until none runs. */
    private static void awaitThirtyDayTasks() throws InterruptedException {
        while (Thread.getAllStackTraces().values().stream().anyMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(call -> call.getClassName().endsWith("ThirtyDayTask")))) {
            Thread.sleep(50);
        }
    }

    /** A geocoder that names every place Oslo, Norway. */
    @Implements(Geocoder.class)
    public static class OsloGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address oslo = new Address(Locale.US);
            oslo.setLocality("Oslo");
            oslo.setCountryName("Norway");
            return Collections.singletonList(oslo);
        }
    }

    /** The twilight screen and the search settings' location summary show the geocoder's name of the place. */
    @Test
    @Config(shadows = OsloGeocoder.class)
    public void placeNameFromTheGeocoder() {
        placeAt(59.91, 10.75);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TwilightActivity a = Robolectric.buildActivity(TwilightActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Oslo, Norway", text(a, R.id.twloc_text));
        MainSettingsActivity settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.findPreference(settings.getString(R.string.geolocation)).getSummary().toString().endsWith("\nOslo, Norway"));
    }

    /** With no range saved yet, the time range screen starts from now and done saves that, not 1970. */
    @Test
    public void timeRangeWithNothingSavedStartsNow() {
        TimeRangeActivity a = Robolectric.buildActivity(TimeRangeActivity.class).setup().get();
        a.findViewById(R.id.tbdone).performClick();
        long begin = AppSettings.getPrefs(a).getLong(AppConstants.TIME_BEGIN, 0);
        assertEquals((double) StringDecoder.currentCalendar(a).getTimeInMillis(), begin, 120000); // the app's observing time, which other tests may have moved
        assertTrue(AppSettings.getPrefs(a).getLong(AppConstants.TIME_END, 0) >= begin);
    }

    @Test
    public void timeWindowFromSunsetToDawnIsSavedForTheSearch() {
        placeAt(51.4779, 0);
        AppState.sunPlanet = new PlanetSymbol(Planet.Sun, Calendar.getInstance());
        long noon = utc(2020, Calendar.MARCH, 20, 12, 0).getTimeInMillis();
        AppSettings.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong(AppConstants.TIME_BEGIN, noon).putLong(AppConstants.TIME_END, noon).commit();
        TimeRangeActivity a = Robolectric.buildActivity(TimeRangeActivity.class).setup().get();
        a.findViewById(R.id.btbSet).performClick(); // begin at sunset, 18:13:50
        a.findViewById(R.id.bteTwi).performClick(); // end at the next astronomical dawn, 04:06 (NOAA)
        a.findViewById(R.id.tbdone).performClick();
        assertTrue(a.isFinishing());
        android.content.SharedPreferences prefs = AppSettings.getPrefs(a);
        assertEquals((double) utc(2020, Calendar.MARCH, 20, 18, 13).getTimeInMillis(), prefs.getLong(AppConstants.TIME_BEGIN, 0), 999);
        assertEquals((double) utc(2020, Calendar.MARCH, 21, 4, 6).getTimeInMillis(), prefs.getLong(AppConstants.TIME_END, 0), 120000);
        assertTrue(prefs.getBoolean(AppConstants.TIME_RANGE_SET, false));

        // the end picked in the picker (request 2) comes back onto the begin's night
        a = Robolectric.buildActivity(TimeRangeActivity.class).setup().get();
        a.findViewById(R.id.timeEnd).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Ca12.class.getName(), pick.getComponent().getClassName());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(AppConstants.EXTRA_TIME, utc(2020, Calendar.MARCH, 25, 2, 30).getTimeInMillis()));
        a.findViewById(R.id.tbdone).performClick();
        assertEquals(utc(2020, Calendar.MARCH, 21, 2, 30).getTimeInMillis(), prefs.getLong(AppConstants.TIME_END, 0));
    }
}
