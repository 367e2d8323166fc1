/*
 * Robolectric tests of the sky chart's parts as the chart uses them. A shadow lets SkyActivity's
 * class setup run as far as it gets, so the class can load. Before each test a SkyView is hosted
 * alone in a plain activity and laid out at 1000×800, and a SkyActivity is built but never
 * created, then wired by hand with that view, two text views and the chart's default preferences.
 * Tests then call the chart's menu actions and listeners, drive dialogs through the latest dialog,
 * and check static CelestialPoint, AppSettings and SkyCache state, which outlives each test and is
 * reset where needed.
 */
package com.fendavel.dsoplannerfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The sky chart's parts run as the chart runs them: SkyView hosted alone in a plain activity, SkyActivity's menu
 * actions and listeners called on a SkyActivity that is attached but never created (its onCreate stops at the
 * hidden FOV values, as on this machine).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SkyChartTest.SkyActivitySetup.class)
public class SkyChartTest {

    /** SkyActivity's class setup ends at parseInt of the hidden FOV_VALUE_0: it runs up to there, unchanged. */
    @Implements(SkyActivity.class)
    public static class SkyActivitySetup extends ShadowActivity {
        /**
         * Stands in for SkyActivity's static initializer and runs the real one through reflection.
         */
        @Implementation
        protected static void __staticInitializer__() {
            try {
                // Statements before the NumberFormatException have already run, so their static
                // fields keep the values they were given.
                ReflectionHelpers.callStaticMethod(SkyActivity.class, "__staticInitializer__");
            } catch (NumberFormatException stopsAtFovValue0) {
            }
        }
    }

    private SkyObject m42, m31;
    private SkyView view;
    private SkyActivity chart;
    private SharedPreferences prefs;

    @Before
    public void hostTheChart() throws Exception {
        // Ids 1976 and 224, read in that order as m42 and m31.
        List<SkyObject> objects = SelectionTest.catalogObjects(1976, 224);
        m42 = objects.get(0);
        m31 = objects.get(1);
        view = new SkyView(Robolectric.buildActivity(Activity.class).setup().get());
        // A fixed 1000×800 size gives the chart a screen to project on; the drawing tests below
        // use the same size.
        view.layout(0, 0, 1000, 800);
        // restoreState(null) reads the chart's stored state, such as the latitude, from
        // preferences.
        view.restoreState(null);
        // get() without create(), so SkyActivity's onCreate never runs.
        chart = Robolectric.buildActivity(SkyActivity.class).get();
        chart.skyView = view;
        // Text views the menu actions write to and that onCreate would otherwise supply.
        chart.txtTime = new Artv(chart);
        chart.txtArc = new Artv(chart);
        PreferenceManager.setDefaultValues(chart, R.xml.settings_graph, false); // as the app's start does
        prefs = PreferenceManager.getDefaultSharedPreferences(chart);
        // Alt-az mode and an upright screen are shared static state each test starts from.
        CelestialPoint.altAzMode = true;
        CelestialPoint.setScreenRotation(0);
        view.initPaints(); // as the first draw does
    }

    @After
    public void leaveAsAFreshStartFindsIt() {
        // Registry and DSS caches are static, so they are emptied for the next test.
        ListRegistry.getInstance().clear();
        SkyCache.pointQueue.clear();
        // A new list replaces the loaded images.
        SkyCache.getInstance().images = new ArrayList();
    }

    /**
     * Drains the main looper first so a dialog opened by the last action is shown.
     */
    private static Dialog dialog() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the row or button of the latest dialog that shows the text. */
    private static void tap(String text) {
        // Climbs from the text view to the first clickable ancestor, such as a list row or button.
        View item = SelectionTest.findText(dialog().getWindow().getDecorView(), text);
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static boolean shows(String text) {
        return SelectionTest.findText(dialog().getWindow().getDecorView(), text) != null;
    }

    @Test
    public void chartTakesTheStoredLatitudeAtItsStart() {
        // The stored latitude 50 must reach CelestialPoint through restoreState.
        AppSettings.setPref(AppConstants.LATITUDE, Float.valueOf(50), chart);
        CelestialPoint.setObserverLatitude(0); // a new process
        view.restoreState(null);
        CelestialPoint.setLocalSiderealTime(3);
        // Hour angle is 3-3=0, so a star at dec 50 seen from latitude 50 stands at the zenith,
        // altitude 90.
        assertEquals(90, new CelestialPoint(3, 50).currentAltitude(), 1e-6);
    }

    @Test
    public void compassPansTheChartWhereTheDeviceLooks() {
        SensorManager sensors = (SensorManager) chart.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        // The tracker registers for the two sensors added above.
        chart.skyBg = new OrientationTracker(chart);
        CelestialPoint.setPanAndRoll(180, 0);
        chart.onMenuAction(R.id.g_az_grid);
        // Choosing Compass from the az-grid menu starts following the sensors.
        tap(chart.getString(R.string.compass));

        // the device looks at azimuth 90 (east), altitude 30, its screen turned 20 degrees from upright
        double s = Math.sin(Math.toRadians(30)), c = Math.cos(Math.toRadians(30));
        double sr = Math.sin(Math.toRadians(20)), cr = Math.cos(Math.toRadians(20));
        // Gravity in device axes for that pose: x = 9.81·cos30·sin20 ≈ 2.91, y = 9.81·cos30·cos20
        // ≈ 7.98, z = -9.81·sin30 ≈ -4.91.
        float[] gravity = {(float) (9.81 * c * sr), (float) (9.81 * c * cr), (float) (-9.81 * s)};
        float[] field = {(float) (-20 * cr - 40 * c * sr), (float) (20 * sr - 40 * c * cr), (float) (40 * s)}; // 20 uT north, 40 down
        // Six rounds of paired events, so an answer built from several readings settles on the
        // pose.
        for (int i = 0; i < 6; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, field).build(), magnetometer);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, gravity).build(), accelerometer);
        }
        double declination = new GeomagneticField((float) AppSettings.getLatitude(), (float) AppSettings.getLongitude(), 0,
                System.currentTimeMillis()).getDeclination();
        // The sensors give a magnetic azimuth of 90, which becomes the true azimuth after adding
        // the local declination for the stored location.
        assertEquals(90 + declination, CelestialPoint.getPan(), 0.5);
        // The roll angle carries the altitude, 30.
        assertEquals(30, CelestialPoint.getRollAngle(), 0.5);
        assertEquals(0, CelestialPoint.getScreenRotation(), 1e-9); // "Compass" alone does not turn the screen
    }

    /** Draws the chart; true when a filled path reaches the bottom edge, below the horizon. */
    private boolean groundFilled() {
        // A Canvas subclass sees each path drawn; other drawing goes to the bitmap as usual.
        boolean[] filled = {false};
        view.draw(new Canvas(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                // 799 is the last pixel row of the 800 px height.
                filled[0] |= paint.getStyle() == Paint.Style.FILL && bounds.bottom >= 799;
            }
        });
        return filled[0];
    }

    @Test
    public void eachGroundFillFollowsItsOwnSetting() {
        // north, 10 degrees up, at latitude 34: no planet (dec within 29) comes within 37 degrees
        CelestialPoint.setObserverLatitude(34);
        // A 40 degree view panned due north, 10 degrees up, with the ground inside it.
        CelestialPoint.setFov(40);
        CelestialPoint.setPanAndRoll(0, 10);
        // Only the plain horizon fill is on, and the ground is filled.
        prefs.edit().putBoolean(chart.getString(R.string.horiz_fill), true).putBoolean(chart.getString(R.string.uhorfill), false).commit();
        assertTrue(groundFilled());
        prefs.edit().putBoolean(chart.getString(R.string.horiz_fill), false).putBoolean(chart.getString(R.string.uhorfill), true).commit();
        assertFalse(groundFilled()); // "Fill user horizon" fills the user's horizon line only
    }

    private static double tag(Dialog d, int id) {
        return (Double) d.findViewById(id).getTag();
    }

    @Test
    public void oneStarAlignmentStoresTheOffsetsTheStatusLineReads() {
        // A reticle without a target object.
        view.setViewTarget(new Reticle(0, 0));
        chart.onMenuAction(R.id.calibrGraph);
        // Calibration needs a selected object and says so.
        assertEquals(chart.getString(R.string.select_object_first), ((TextView) dialog().findViewById(R.id.Message)).getText().toString());

        Reticle selected = new Reticle(0, 0); // M42 picked on the chart
        selected.setPosition(m42.getRightAscension(), m42.getDeclination());
        selected.setTarget(m42);
        view.setViewTarget(selected);
        chart.onMenuAction(R.id.calibrGraph);
        Dialog d = dialog();
        // Fills the dialog with the current time and M42's altitude and azimuth, kept as Double
        // tags on the text views.
        d.findViewById(R.id.currenttime_btn).performClick();
        Calendar now = Calendar.getInstance();
        CelestialPoint.setObserverLatitude(AppSettings.getLatitude());
        CelestialPoint.setLocalSiderealTime(StringDecoder.computeSiderealTime(now));
        CelestialPoint here = StringDecoder.computeCurrentPosition(m42, now);
        // Rebuilt from right ascension and declination so the altitude uses the sidereal time set
        // above.
        here = new CelestialPoint(here.getRightAscension(), here.getDeclination());
        assertEquals(here.currentAltitude(), tag(d, R.id.absalt_txt), 0.5);
        // The difference is wrapped into -180..180, e.g. 359 against 1 gives (358+540)%360-180 =
        // -2.
        assertEquals(0, (tag(d, R.id.absaz_txt) - here.getAzimuth() + 540) % 360 - 180, 0.5);

        // the setting circles read az 100, alt 40 on M42
        ((EditText) d.findViewById(R.id.aztext)).setText("100");
        ((EditText) d.findViewById(R.id.alttext)).setText("40");
        // Confirms with the readings az 100 and alt 40 entered above.
        d.findViewById(R.id.bnd_ok).performClick();
        assertTrue(shows(chart.getString(R.string.setting_circles_calibration_successfull_)));

        // with the setting circle readings on, the status line shows them for M42
        prefs.edit().putBoolean((String) ReflectionHelpers.getStaticField(AppSettings.class, "extraOptionKey"), true).commit();
        view.refreshSky(false);
        // The status text holds the readings after the m% marker.
        String[] status = view.selectedInfo.split("m%");
        assertEquals(2, status.length);
        // The last five characters hold the altitude and the characters before them the azimuth,
        // each within 0.3 of what was entered.
        assertEquals(100, Double.parseDouble(status[1].substring(0, status[1].length() - 5)), 0.3);
        assertEquals(40, Double.parseDouble(status[1].substring(status[1].length() - 5)), 0.3);
    }

    @Test
    public void eachDssMenuItemTogglesTheSettingItsLabelReads() {
        // The DSS menu must not change night mode.
        boolean night = AppSettings.isNightMode();
        chart.onMenuAction(R.id.dssGraph);
        // With both settings on, the menu offers to hide the contours.
        assertTrue(shows(chart.getString(R.string.hide_dss_contours)));
        tap(chart.getString(R.string.hide_dss_images));
        assertFalse(AppSettings.isDssKeyEnabled());
        chart.onMenuAction(R.id.dssGraph);
        tap(chart.getString(R.string.show_dss_images));
        assertTrue(AppSettings.isDssKeyEnabled());
        chart.onMenuAction(R.id.dssGraph);
        tap(chart.getString(R.string.hide_dss_contours));
        assertFalse(AppSettings.isDssFlag());
        chart.onMenuAction(R.id.dssGraph);
        // After hiding the contours, the menu offers to show them.
        assertTrue(shows(chart.getString(R.string.show_dss_contours)));
        assertEquals(night, AppSettings.isNightMode());
    }

    @Test
    public void dssImagesAndSquaresFollowTheViewAfterATimeChange() throws Exception {
        // alt-az view on M31 when it stands in the east
        CelestialPoint.setObserverLatitude(34);
        // Hour angle is -4 h, so M31 stands east of the meridian.
        CelestialPoint.setLocalSiderealTime(m31.getRightAscension() - 4);
        CelestialPoint.setFov(5);
        CelestialPoint here = new CelestialPoint(m31.getRightAscension(), m31.getDeclination());
        // Centres the view on M31's altitude and azimuth.
        CelestialPoint.setPanAndRoll(here.getAzimuth(), here.currentAltitude());
        File dir = Files.createTempDirectory("points").toFile();
        AppState.pointsDirPath = dir.getPath();
        // Point file names hold a size, then right ascension and declination; near sits on M31 and
        // far at RA 12, dec -30.
        String near = "30 " + m31.getRightAscension() + " " + m31.getDeclination();
        String far = "30 12.0 -30.0";
        for (String name : new String[] {near, far}) {
            // One byte is enough for the file to exist.
            Files.write(new File(dir, name).toPath(), new byte[] {1});
            // parsePoint reads the position back from the name as a Pair of Doubles.
            Pair at = SkyCache.parsePoint(name);
            SkyCache.addPoint((Double) at.first, (Double) at.second, name);
        }

        chart.setActive(false); // what every manual time change does
        // Both DSS settings are on by default.
        assertTrue(AppSettings.isDssKeyEnabled() && AppSettings.isDssFlag());
        view.refreshSky(false);
        List<String> loaded = new ArrayList<>();
        // Loads run off the main thread, so this polls up to 100 times 50 ms, reading the list
        // under the cache's lock.
        for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
            Thread.sleep(50);
            synchronized (SkyCache.getInstance()) {
                for (Object image : SkyCache.getInstance().images) {
                    // The third element of each loaded image is its file name.
                    loaded.add((String) ((Triple) image).third);
                }
            }
        }
        // Only the point inside the 5 degree view is loaded.
        assertEquals(List.of(near), loaded);

        view.dssContours.refreshObjects();
        // The contour layer keeps only the near point as well.
        assertEquals(1, view.dssContours.objects.size());
        DssSquare square = (DssSquare) view.dssContours.objects.iterator().next();
        assertEquals(near, square.name);
        // its mark is half a degree wide: 100 px at 5 degrees over 1000 px (up to 141 px when turned)
        RectF bounds = new RectF();
        view.dssContours.draw(new Canvas(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                // Keeps the bounds of the last path drawn, the square's mark.
                path.computeBounds(bounds, true);
            }
        }, new Paint());
        // Allows from 100 px for an upright square up to about 141 px when turned, with some
        // margin.
        assertTrue(bounds.toString(), bounds.width() > 95 && bounds.width() < 145);
    }

    @Test
    public void timeSetInTheDatePickerStopsTheChartsAutomaticTime() {
        chart.skyBg = new OrientationTracker(chart);
        Ca12 picker = Robolectric.buildActivity(Ca12.class).setup().get();
        // Sets the time in the date picker.
        picker.findViewById(R.id.DTPset).performClick();
        chart.onResume(); // back on the chart
        // Coming back to the chart leaves useDSS false.
        assertFalse(chart.useDSS);
    }

    @Test
    public void nearbyDialogNamesTheValuesAsTheSearchReadsThem() {
        // The radial menu is set up before the nearby action, which uses it.
        chart.setupRadialMenu(chart);
        chart.onMenuAction(R.id.nbyGraph);
        // The dialog labels match the units and range the search uses.
        assertTrue(shows("Diameter (arcminutes)"));
        assertTrue(shows("Visibility filter (0-5)"));
    }

    @Test
    public void eyepieceMenuNamesWhatItsItemDoes() {
        chart.onMenuAction(R.id.g_fov);
        // Tapping hide2 turns the setting off.
        tap(chart.getString(R.string.hide2));
        assertFalse(AppSettings.isEpsonEnabled(chart));
        chart.onMenuAction(R.id.g_fov);
        // With the setting off, the menu now offers show2.
        assertTrue(shows(chart.getString(R.string.show2)));
    }
}
