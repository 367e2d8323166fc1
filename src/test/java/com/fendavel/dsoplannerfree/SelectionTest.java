/*
 * Robolectric tests of QueryListActivity, the list screen for search results, run over objects
 * read from the shipped NGC/IC catalog. Before each test the raw catalog is copied into the
 * database path, result list 1 is filled with three objects, and the activity is built and idled.
 * After each test the shared ListRegistry is cleared. The static helpers catalogObjects, findText
 * and idle are also used by SettingsTest and SkyChartTest. Several tests drive dialogs and other
 * screens through the latest dialog or the next started intent, then run their work by idling the
 * main looper.
 */
package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.PatternSyntaxException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The DSO selection screen (search J1, J3, J4, J7) over objects of the shipped NGC/IC catalog. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    /**
     * Built fresh for each test from list 1.
     */
    private QueryListActivity activity;

    /** Copies R.raw.ngcic where MainActivity.ensureDatabase puts it and reads a few objects by id. */
    static List<SkyObject> catalogObjects(int... ids) throws Exception {
        // AppState needs the context before the startup thread and the database classes run.
        Context ctx = RuntimeEnvironment.getApplication();
        AppState.setContext(ctx);
        if (StartupThread.isDataMissing()) {
            // run() is called directly, not start(), so startup finishes on this thread before the
            // copy below.
            new StartupThread(ctx, null).run();
        }
        // Each call overwrites the database file with the raw resource, so every caller starts
        // from the shipped rows.
        File db = ctx.getDatabasePath(AppConstants.databaseName);
        db.getParentFile().mkdirs();
        try (InputStream in = ctx.getResources().openRawResource(R.raw.ngcic);
                FileOutputStream out = new FileOutputStream(db)) {
            // The try-with-resources closes both streams before DsoDatabase2 opens the file.
            in.transferTo(out);
        }
        DsoDatabase2 catalog = new DsoDatabase2(ctx);
        // update runs on the copied file before any lookup by id.
        catalog.update(new ErrorLog());
        List<SkyObject> objects = new ArrayList<>();
        for (int id : ids) {
            // Objects come back in the order of the ids given.
            objects.add(catalog.getById(id));
        }
        catalog.close();
        return objects;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; returns
     * null when no view in the tree matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Twenty rounds of draining the main looper with a 20 ms sleep each, about 400 ms, so results
     * posted from worker threads reach the UI; an interrupt ends the wait early.
     */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The registry outlives the test in this sandbox: leave it as a fresh start finds it. */
    @After
    public void forgetLists() {
        // List 1 would otherwise carry one test's results into the next.
        ListRegistry.getInstance().clear();
    }

    @Before
    public void openWithLastResults() throws Exception {
        // Ids 224, 1976 and 6720; SkyChartTest reads 1976 and 224 as its m42 and m31.
        List<SkyObject> objects = catalogObjects(224, 1976, 6720);
        // List 1 is the one the activity shows when opened with an empty intent.
        SortableList last = ListRegistry.getInstance().getList(1);
        last.clear();
        List<SelectableEntry> entries = new ArrayList<>();
        for (SkyObject o : objects) {
            entries.add(new SelectableEntry(o, false));
        }
        // Entries are added unselected, through a ChangeSet.
        last.addAll(new ChangeSet(entries));
        activity = Robolectric.buildActivity(QueryListActivity.class, new Intent()).setup().get();
        idle();
    }

    @Test
    public void showsTheLastResultsAsRows() {
        // One row per object put into list 1.
        assertEquals(3, activity.getListView().getAdapter().getCount());
        assertTrue(names().toString(), names().toString().contains("42"));
    }

    @Test
    public void nameHeaderSortsAndFlipsDirection() {
        // The first click sorts by name and the second reverses that order.
        activity.findViewById(R.id.mq_name).performClick();
        List<String> once = names();
        activity.findViewById(R.id.mq_name).performClick();
        List<String> twice = names();
        java.util.Collections.reverse(twice);
        assertEquals(once, twice);
        // Holds only while the three names differ, so that the reversed order is a different list.
        assertTrue(!once.equals(names()));
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads the order the activity currently holds, which is what sorting changes.
        for (Object e : activity.items) {
            names.add(((SelectableEntry) e).first.getName());
        }
        return names;
    }

    @Test
    public void findHighlightsTheMatchingRow() {
        // Opens the find dialog from the options menu; the entered text is matched against object
        // names.
        activity.runOptionAction(R.id.qfind);
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.inputView.setText("57");
        View ok = findText(dialog.getWindow().getDecorView(), activity.getString(R.string.ok));
        assertNotNull(ok);
        ok.performClick();
        idle();
        SkyObject found = ((SelectableEntry) activity.items.get(activity.selectedPosition)).first;
        // The selected row is one whose name ends in 57.
        assertTrue(found.getName(), found.getName().endsWith("57"));
        activity.runOptionAction(R.id.qfind);
        dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.inputView.setText("nothing like it");
        findText(dialog.getWindow().getDecorView(), activity.getString(R.string.ok)).performClick();
        idle();
        // With no match the selection is cleared to -1 and a dialog shows the no-match text.
        assertEquals(-1, activity.selectedPosition);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.no_match_found_)));
    }

    @Test
    public void shareSendsTheListAsText() {
        activity.runOptionAction(R.id.qshare);
        Intent sent = null;
        // Polls up to 100 idle rounds of about 400 ms each, since the shared text is built before
        // the intent is started.
        for (int i = 0; i < 100 && sent == null; i++) {
            idle();
            sent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(sent);
        // The send intent may come wrapped in a chooser, so it is unwrapped first.
        Intent inner = Intent.ACTION_CHOOSER.equals(sent.getAction())
                ? (Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        // The text lists the rows; object 224 is one of them.
        assertTrue(inner.getStringExtra(Intent.EXTRA_TEXT).contains("224"));
    }

    /** J1, J2, J9: a search clears Update and saves its tag; a catalog or type change in the settings brings Update back; a reopened list is titled with the tag. */
    @Test
    public void settingsChangeAfterASearchBringsUpdateBack() throws Exception {
        // Emptying list 1 lets the screen start without earlier results.
        ListRegistry.getInstance().getList(1).clear();
        ActivityController<QueryListActivity> list = Robolectric.buildActivity(QueryListActivity.class, new Intent()).setup();
        ActivityController<MainSettingsActivity> settings = Robolectric.buildActivity(MainSettingsActivity.class,
                SmallScreensTest.intent(MainSettingsActivity.class)).setup();
        for (String[] change : new String[][] {{"obj_catalog_pref", "select_catalog_sac"}, {"obj_types_pref", "type_oc"}}) {
            // Waits up to 100 idle rounds for the button to read Select, which is what it shows
            // once a search has run.
            for (int i = 0; i < 100 && !activity.getString(R.string.select).equals(list.get().updateButton.getText().toString()); i++) {
                idle();
            }
            assertEquals(activity.getString(R.string.select), list.get().updateButton.getText().toString());
            // The list is paused while the settings change, as when the user leaves it, so
            // resuming it lets it notice the change.
            list.pause();
            SettingsTest.tap(settings.get(), change[0]);
            settings.pause();
            // The settings row starts a SettingsActivity sub-screen; the choice is tapped there.
            SettingsTest.tap(SmallScreensTest.start(SettingsActivity.class, shadowOf(settings.get()).getNextStartedActivity()), change[1]);
            settings.resume();
            list.resume();
            // A catalog change and then a type change must each bring back the Update label.
            assertEquals(activity.getString(R.string.update), list.get().updateButton.getText().toString());
            // Runs the search, so the next round starts again from Select.
            list.get().updateButton.performClick();
        }
        idle();
        String title = list.get().getTitle().toString();
        // The tag is appended to the plain title, so the title grows longer than the bare title
        // text.
        assertTrue(title, title.length() > activity.getString(R.string.dso_selection_).length());
        list.pause();
        ObservationListTest.fill(1, catalogObjects(224));
        // A fresh screen on a refilled list 1 shows the same tagged title.
        assertEquals(title, SmallScreensTest.start(QueryListActivity.class, new Intent()).getTitle().toString());
    }

    /** J9: Orion chosen with the basic search's constellation picker reaches the query's clause (resuming that screen stops at AppSettings.limitingMagKey, hidden). */
    @Test
    public void constellationChosenInTheBasicSearchReachesTheQuery() {
        // Only create() is run, since resuming this screen stops before the test could continue.
        SettingsActivity vis = Robolectric.buildActivity(SettingsActivity.class, SmallScreensTest.intent(SettingsActivity.class)
                .putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_basic_search_vis_incl)).create().get();
        idle();
        // The query before any constellation is picked, for comparison.
        String before = CatalogQuery.buildFullFilterQuery(vis, false, true, false);
        SettingsTest.tap(vis, "constellations");
        Intent picker = shadowOf(vis).getNextStartedActivity();
        boolean[] checked = picker.getBooleanArrayExtra(AppConstants.EXTRA_CHECKED);
        checked[59] = true; // Orion, constellation 60
        shadowOf(vis).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AppConstants.EXTRA_CHECKED, checked));
        String after = CatalogQuery.buildFullFilterQuery(vis, false, true, false);
        // The constellation's clause appears only after the picker result is received.
        assertTrue(after, !before.contains("60) ") && after.contains("60) "));
    }

    /** J8 for a result: the search screen opened from the launcher's intent runs in direct mode (then stops at the hidden asteroid pattern). */
    @Test
    public void searchForAResultOpensTheSearchInDirectMode() {
        // The text in the field is what the launcher sends to the search screen.
        EditText field = new EditText(activity);
        field.setText("m 31");
        new SearchLauncher(activity, field, true).onValue(null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The search screen is started for a result with request code 3.
        assertEquals(3, started.requestCode);
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, started.intent);
        // create may throw after the mode is set, so directOpen is read whatever create does.
        try {
            search.create();
        } catch (PatternSyntaxException hidden) {
            // SearchActivity.ASTEROID_PATTERN is a hidden string
        }
        assertTrue(search.get().directOpen);
    }

    /** The shipped catalog answers what the code names: the size variables a and b of a rule, and the visibility limit column. */
    @Test
    public void shippedCatalogHasTheColumnsTheCodeNames() throws Exception {
        // Compiled with the catalog variables, the rule's output serves as the SQL where clause
        // below.
        RecordFilter rule = new RecordFilter();
        rule.setInput("a>150");
        rule.initVariables();
        rule.compile();
        DsoDatabase2 catalog = new DsoDatabase2(activity);
        catalog.update(new ErrorLog());
        Cursor big = catalog.database.query(AppConstants.TABLE_NAME, null, rule.getOutput(), null, null, null, null);
        assertTrue(big.moveToNext());
        // Only object 224 has a above 150; column 0 holds the id.
        assertEquals(224, big.getInt(0));
        assertEquals(1, big.getCount());
        // 63 rows have a non-negative limit column and a positive b.
        Cursor all = catalog.database.query(AppConstants.TABLE_NAME, null, AppConstants.limitColumn + ">=0 and b>0", null, null, null, null);
        assertEquals(63, all.getCount());
        catalog.close();
    }

    /** J8: "SAO" and a number too long for an int, typed in the search dialog: the catalog lookup still sends its result message. */
    @Test
    public void overlongSaoNumberStillGetsAResultMessage() throws Exception {
        activity.runOptionAction(R.id.search_item);
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        // The number exceeds the largest int, 2147483647, so it cannot be read as one.
        dialog.inputView.setText("SAO 99999999999");
        findText(dialog.getWindow().getDecorView(), activity.getString(android.R.string.ok)).performClick();
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, shadowOf(activity).getNextStartedActivity());
        try {
            // create stops before posting the lookups, so the test posts the first one itself
            // below.
            screen.create();
        } catch (PatternSyntaxException hidden) {
            // startLookup stops at the hidden asteroid pattern, before it posts its lookups to the worker
        }
        SearchActivity search = screen.get();
        CountDownLatch done = new CountDownLatch(1);
        search.workHandler.post(new ObjectSearchTask(search, search.query)); // the first lookup startLookup posts
        // Posts run in order on one handler, so the latch counts down only after the lookup task
        // has finished.
        search.workHandler.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Message 0 on the result handler is the lookup's answer, sent even for the overlong
        // number.
        assertTrue(search.resultHandler.hasMessages(0));
    }
}
