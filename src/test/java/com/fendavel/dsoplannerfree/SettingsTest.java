/*
 * Robolectric tests of the settings hub, its sub-screens and what their rows start or store. The
 * tap helper finds the list row whose Preference has the given key, clicks it as the user does and
 * drains the main looper; subScreen opens SettingsActivity on one preference XML. Tests follow the
 * next started intent from screen to screen, check that written values reach AppSettings getters,
 * and cover reset to defaults, saved chart limits at startup, the colour picker, links in night
 * mode and the horizon import. Some tests keep the hub open underneath because it reacts to
 * changes made on its sub-screens.
 */
package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings hub and its sub-screens, a preference and its getter, the colour picker, the eyepiece list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // AppState is given the application context before each test.
        AppState.setContext(RuntimeEnvironment.getApplication());
    }

    /** Taps the preference's row in the screen's list, as the user does. */
    static void tap(PreferenceActivity a, String key) {
        // Searches the adapter, not the views, so rows not laid out on screen can still be found.
        ListView list = a.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // performItemClick with a null view still runs the preference's click handling.
                list.performItemClick(null, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A key missing from the screen fails the test at once.
        throw new AssertionError("no preference " + key);
    }

    /**
     * setup() runs the whole lifecycle so the preference screen is populated before tapping.
     */
    static SettingsActivity subScreen(int xml) {
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra(AppConstants.EXTRA_PREFS_XML, xml)).setup().get();
    }

    @Test
    public void hubOpensItsSubScreens() {
        SystemSettingsActivity hub = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        // Each pair holds a hub row and a key expected on the screen it opens; null means only a
        // non-empty screen is checked.
        String[][] entries = { { "ss_screen", "floating_back_menu_buttons" }, { "ss_wide_settings", "nicestars" }, { "astroeq", null } };
        // Matched by index to the entries above.
        int[] xmls = { R.xml.settings_system_screen_incl, R.xml.settings_system_wide_incl, R.xml.settings_astroeq_incl };
        for (int i = 0; i < xmls.length; i++) {
            tap(hub, entries[i][0]);
            Intent opened = shadowOf(hub).getNextStartedActivity();
            assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
            // The hub passes the XML resource to the shared SettingsActivity.
            assertEquals(xmls[i], opened.getIntExtra(AppConstants.EXTRA_PREFS_XML, 0));
            SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
            assertTrue(screen.getPreferenceScreen().getPreferenceCount() > 0);
            if (entries[i][1] != null)
                assertNotNull(screen.findPreference(entries[i][1]));
        }
        // The location row opens its own activity instead of SettingsActivity.
        tap(hub, "geolocation2");
        assertEquals(LocationSettingsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /** Mount: "Connect to the mount" opens the scope settings. System-wide, expansion pack: download and reinstall open the data-pack screen. */
    @Test
    public void mountAndExpansionPackEntriesOpenTheirScreens() {
        SystemSettingsActivity hub = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        tap(hub, "astroeq");
        SettingsActivity mount = Robolectric.buildActivity(SettingsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // From the mount screen, connecting opens the telescope settings.
        tap(mount, "astroeq_connect");
        assertEquals(TelescopeSettingsActivity.class.getName(), shadowOf(mount).getNextStartedActivity().getComponent().getClassName());
        tap(hub, "ss_wide_settings");
        SettingsActivity wide = Robolectric.buildActivity(SettingsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // The expansion pack row opens a further SettingsActivity, reached through the system-wide
        // screen.
        tap(wide, "exp_pack");
        SettingsActivity pack = Robolectric.buildActivity(SettingsActivity.class, shadowOf(wide).getNextStartedActivity()).setup().get();
        // Both rows lead to the same download screen.
        for (String key : new String[] { "exp_pack_download", "exp_pack_reinstall" }) {
            tap(pack, key);
            assertEquals(DownloadActivity.class.getName(), shadowOf(pack).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Quick start and what's new show the version the about text gives. */
    @Test
    public void quickStartAndWhatsNewShowTheVersion() {
        SystemSettingsActivity hub = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        for (String key : new String[] { "qs_dialog", "ss_whatsnew" }) {
            tap(hub, key);
            // Each dialog must show exactly the text 1.0.
            assertNotNull(SelectionTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1.0"));
        }
    }

    @Test
    public void preferencesWrittenOnAScreenAreReadByTheirGetters() {
        SettingsActivity screen = subScreen(R.xml.settings_system_screen_incl);
        // Checked by default; tapping the checkbox row turns it off, and the getter reads the new
        // value.
        assertTrue(AppSettings.isFloatingBackMenu(screen));
        tap(screen, "floating_back_menu_buttons");
        assertFalse(AppSettings.isFloatingBackMenu(screen));

        // the level is read once and cached; the hub, open below its sub-screen, drops the cache on a change
        Robolectric.buildActivity(SystemSettingsActivity.class).setup();
        // The default warning level is 20.
        assertEquals(20, AppSettings.getBatteryWarningLevel());
        screen = subScreen(R.xml.settings_system_wide_incl);
        tap(screen, "d_batterywarning");
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.xEt)).setText("35");
        input.findViewById(R.id.bnd_ok).performClick();
        // 35 is read only if the cache was dropped when the value changed.
        assertEquals(35, AppSettings.getBatteryWarningLevel());
    }

    /** System-wide, Reset to defaults, with the hub open below: the changed values are back at their defaults. */
    @Test
    @Config(shadows = SkyChartTest.SkyActivitySetup.class)
    public void resetToDefaultsWithTheHubOpen() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The hub is built first so it is open when the values change and reset.
        Robolectric.buildActivity(SystemSettingsActivity.class).setup();
        // Writes three values directly through the editor; commit makes them visible at once.
        prefs.edit().putString("d_batterywarning", "35").putInt("color_con_boundary", 0xff123456).putBoolean("floating_back_menu_buttons", false).commit();
        assertEquals(35, AppSettings.getBatteryWarningLevel());
        // Reset runs from the system-wide sub-screen.
        tap(subScreen(R.xml.settings_system_wide_incl), "reset_defaults");
        assertEquals(20, AppSettings.getBatteryWarningLevel());
        // The boundary colour returns to AppSettings.conBoundaryColor.
        assertEquals(AppSettings.conBoundaryColor, prefs.getInt("color_con_boundary", 0));
        assertEquals(0xA0008F00, prefs.getInt(AppSettings.darkGreenColorKey, 0)); // the constellation lines' dark green
        assertTrue(AppSettings.isFloatingBackMenu(RuntimeEnvironment.getApplication()));
        // The chart is flagged to restart so it picks up the defaults.
        assertTrue(SkyActivity.needsRestart);
    }

    /** Chart filter: limits of catalog 3 saved before catalog 5 had any are kept at the app's start, not set back to defaults. */
    @Test
    public void savedCatalogThreeLimitsSurviveTheStart() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Nineteen space-separated limits, the string format the catalog's preference holds, with
        // a trailing space.
        String saved = "4.0 6.0 8.0 10.0 12.0 14.0 16.0 17.0 17.0 17.0 17.0 17.0 17.0 4.0 4.0 4.0 4.0 4.0 4.0 ";
        AppSettings.setPref(AppConstants.PREF_CATALOG3, saved, app);
        // Runs startup on this thread, as at the app's start.
        new StartupThread(app, null).run();
        // The saved string is kept unchanged, not replaced by defaults.
        assertEquals(saved, AppSettings.loadSettingString(app, AppConstants.PREF_CATALOG3, ""));
        assertEquals(17.0, FilterPanel.getValueFor(3, 2.0), 0); // the 2° view
    }

    @Test
    public void colourEntryOpensThePickerOnItsStoredColour() {
        // A stored ARGB colour, which the picker must open on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("color_labels", 0xff123456).commit();
        SettingsActivity screen = subScreen(R.xml.settings_daytimecolors_incl);
        tap(screen, "color_labels");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ColorPickerDialog);
        assertEquals(0xff123456, ((ColorPickerDialog) dialog).getColor());
        // The dialog is titled with the preference's label text.
        assertEquals("labels", ((ColorPickerDialog) dialog).getTitle());
    }

    /** Rate, privacy policy, localise: in night mode the first tap only warns; the next opens the store page, the policy, the mail chooser. */
    @Test
    public void hubLinksWarnOnceInNightModeThenOpen() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(AppConstants.MARKET_URL_PREFIX + app.getPackageName()));
        Intent policy = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(app.getString(R.string.http_www_dsoplanner_com_privacy_policy)));
        // Registers a resolver for each link so the intents can be resolved in the sandbox.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, new android.content.pm.ResolveInfo());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(policy, new android.content.pm.ResolveInfo());
        // Night mode is set before the hub is built.
        AppSettings.setNightSkin(true);
        SystemSettingsActivity hub = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        String[] keys = { "rate_the_app", "privacy_policy_key", "help_localise" };
        Intent[] opened = new Intent[keys.length];
        for (int i = 0; i < keys.length; i++) {
            tap(hub, keys[i]);
            // The first tap starts nothing; the second tap on the same row starts the link.
            assertEquals(null, shadowOf(hub).getNextStartedActivity());
            tap(hub, keys[i]);
            opened[i] = shadowOf(hub).getNextStartedActivity();
        }
        assertEquals(market.getData(), opened[0].getData());
        assertEquals(policy.getData(), opened[1].getData());
        // The localise row sends a chooser wrapping an ACTION_SEND mail.
        Intent mail = opened[2].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The first address is the one in the string resource.
        assertEquals(app.getString(R.string.dsoplanner_gmail_com), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** Chart layers, user horizon import: the file chosen in the picker is stored and its horizon loaded, with a point every step. */
    @Test
    public void userHorizonFileChosenInThePickerIsLoaded() throws Exception {
        java.io.File file = java.io.File.createTempFile("horizon", ".txt");
        // Four readable points and one line that is not a point; the file still loads.
        java.nio.file.Files.write(file.toPath(), "0 10\n90 20\nnot a point\n180 -3\n270 0\n".getBytes());
        SettingsActivity layers = subScreen(R.xml.settings_graph_layers_incl);
        tap(layers, "layers_user_horizon");
        SettingsActivity horizon = Robolectric.buildActivity(SettingsActivity.class, shadowOf(layers).getNextStartedActivity()).setup().get();
        tap(horizon, "uhor_import");
        Intent picker = shadowOf(horizon).getNextStartedActivity();
        // The import row opens the file picker activity.
        assertEquals(BCa12.class.getName(), picker.getComponent().getClassName());
        ((FileCallback) org.robolectric.util.ReflectionHelpers.getStaticField(BCa12.class, "fileCallback")).onFile(file);
        // The chosen path is stored as the user horizon's name.
        assertEquals(file.getAbsolutePath(), AppSettings.getUhorName());
        java.util.List<?> points = org.robolectric.util.ReflectionHelpers.getStaticField(HorizonPathBuilder.class, "pathPoints");
        // The horizon is built with one point every 5 degrees of azimuth, 360/5 = 72 points,
        // however many the file gives.
        assertEquals(360 / 5, points.size());
    }
}
