/*
 * Robolectric tests of the location settings screen and of the saved places in registry list 7.
 * Two static helpers, clickPreference and enter, are shared with other test classes. Each one
 * idles the main looper after acting, so the dialog or the setting change a click posts is handled
 * before the next step. The tests share AppSettings and list 7: a place added in one test can
 * still be in the list in the next. TwilightTest.placeAt changes the stored position, as the
 * latitude check after it shows.
 */
package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The observer's place: typed latitude/longitude, and the saved locations of list 7. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Before
    public void setUp() {
        // The application context is handed to AppState before any activity is built.
        AppState.setContext(RuntimeEnvironment.getApplication());
    }

    static void clickPreference(PreferenceActivity a, String key) {
        Preference p = a.findPreference(key);
        // The click listener is called directly instead of tapping the preference's view; a key
        // with no such preference or no listener throws NullPointerException.
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the open InputDialog and presses its OK. */
    static void enter(String text) {
        // Assumes the latest dialog is the app's input dialog, which holds the text field xEt and
        // the OK button bnd_ok.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.xEt)).setText(text);
        d.findViewById(R.id.bnd_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedCoordinatesAreSavedAndReadBack() {
        LocationSettingsActivity a = Robolectric.buildActivity(LocationSettingsActivity.class).setup().get();
        clickPreference(a, AppSettings.LATITUDE_KEY);
        // A hemisphere letter gives the sign: S33 52 12 is -(33 + 52/60 + 12/3600) = -33.87.
        enter("S33 52 12");
        clickPreference(a, AppSettings.LONGITUDE_KEY);
        // E151 12 36 is 151 + 12/60 + 36/3600 = 151.21.
        enter("E151 12 36");
        assertEquals(-33.87, AppSettings.getLatitude(), 1e-4);
        assertEquals(151.21, AppSettings.getLongitude(), 1e-4);
        // The preference title must show the formatted stored latitude.
        assertEquals(LocationSettingsActivity.formatLatitude(-33.87), a.findPreference(AppSettings.LATITUDE_KEY).getTitle().toString());
    }

    /** A place removed from the saved list stays removed after a fresh start. */
    @Test
    public void removedPlaceStaysRemovedAfterRestart() {
        LocationSettingsActivity a = Robolectric.buildActivity(LocationSettingsActivity.class).setup().get();
        // The string resource serves as the preference key.
        clickPreference(a, a.getString(R.string.add_location));
        enter("Lyon");
        clickPreference(a, a.getString(R.string.select_location));
        LocationsListActivity list = Robolectric.buildActivity(LocationsListActivity.class, shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        // The newest place is expected to be the last row, so the last row is Lyon.
        int last = list.getListView().getAdapter().getCount() - 1;
        // The long-click listener is called directly, with the list view passed as the clicked
        // view and the position used as the id.
        list.getListView().getOnItemLongClickListener().onItemLongClick(list.getListView(), list.getListView(), last, last);
        MoreScreensTest.pick(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), list.getString(R.string.remove));
        ShadowDialog.getLatestDialog().findViewById(R.id.bnd_ok).performClick();
        list.finish();

        // The in-memory list is emptied first, so the places checked below come only from what
        // initialize reads back from storage.
        ListRegistry.getInstance().getList(7).clear(); // a fresh start reads list 7 from storage
        new DatabaseInitializer(a).initialize();
        for (Object place : ListRegistry.getInstance().getList(7)) {
            assertNotEquals("Lyon", ((ShotRecord) place).name);
        }
    }

    @Test
    public void addedLocationIsListedAndSelected() {
        // The position is set to Paris before the place is added, so the new place takes these
        // coordinates.
        TwilightTest.placeAt(48.8566, 2.3522);
        LocationSettingsActivity a = Robolectric.buildActivity(LocationSettingsActivity.class).setup().get();
        clickPreference(a, a.getString(R.string.add_location));
        enter("Paris");
        // The position is then moved to 10, 20, so the final checks can only pass if selecting
        // Paris restores its coordinates.
        TwilightTest.placeAt(10, 20);
        assertEquals(10.0, AppSettings.getLatitude(), 1e-6);

        clickPreference(a, a.getString(R.string.select_location));
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        LocationsListActivity list = Robolectric.buildActivity(LocationsListActivity.class, open).setup().get();
        ListView view = list.getListView();
        int last = view.getAdapter().getCount() - 1;
        assertEquals("Paris", ((ShotRecord) view.getAdapter().getItem(last)).name);
        // Selecting the row must set RESULT_OK on the list activity.
        shadowOf(view).performItemClick(last);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The list's result intent is handed to the settings activity as the result of the request
        // it started.
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(48.8566, AppSettings.getLatitude(), 1e-4);
        assertEquals(2.3522, AppSettings.getLongitude(), 1e-4);
    }
}
