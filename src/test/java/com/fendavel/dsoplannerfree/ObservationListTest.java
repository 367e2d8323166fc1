/*
 * Robolectric tests drive ObservationListActivity and two screens that feed it, mostly through
 * menu ids, context actions and dialogs. Before each test, registry lists 20, 21 and 22 are filled
 * with catalog objects and list 20 is made current; after each test the shared registry is
 * cleared. The static helpers fill and pressOk are also used from ScreensTest. Tests reach into
 * fields such as visibleItems and a dialog's inputView to type text and read what the list shows.
 */
package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The observation lists (obs J1, J2, J4, J7 remove, J10 export, J13 paste; search J5 add; details J12 DSS). */
@RunWith(RobolectricTestRunner.class)
public class ObservationListTest {

    /**
     * Rebuilt before every test by openListOne, so each test starts on list 20 with two objects.
     */
    private ObservationListActivity activity;

    /**
     * Replaces the registry list's whole contents. Each object, null included, is wrapped as an
     * unselected entry, and the entries are added together as one ChangeSet.
     */
    static void fill(int listId, List<SkyObject> objects) {
        SortableList list = ListRegistry.getInstance().getList(listId);
        list.clear();
        List<SelectableEntry> entries = new ArrayList<>();
        for (SkyObject o : objects) {
            entries.add(new SelectableEntry(o, false));
        }
        list.addAll(new ChangeSet(entries));
    }

    /**
     * Tries the app's own OK label first, then the literal "OK" for dialogs that do not use that
     * string. After the click it idles so work the press posts has run before the test checks
     * results.
     */
    static void pressOk(Context ctx) {
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        View ok = SelectionTest.findText(dialog.getWindow().getDecorView(), ctx.getString(R.string.ok));
        if (ok == null) {
            ok = SelectionTest.findText(dialog.getWindow().getDecorView(), "OK");
        }
        ok.performClick();
        SelectionTest.idle();
    }

    /**
     * Depth-first search over the view tree. It returns the first ListView found in child order,
     * or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The registry outlives the test in this sandbox: leave it as a fresh start finds it. */
    @After
    public void forgetLists() {
        ListRegistry.getInstance().clear();
    }

    @Before
    public void openListOne() throws Exception {
        // Three catalog objects. List 20 gets the first two, list 21 the third, and list 22 stays
        // empty.
        List<SkyObject> objects = SelectionTest.catalogObjects(1976, 224, 6720);
        // The current-list preference is set before the activity is built, so the activity opens
        // on list 20.
        AppSettings.setPref(AppConstants.PREF_LIST_ID, Integer.valueOf(20), org.robolectric.RuntimeEnvironment.getApplication());
        fill(20, objects.subList(0, 2));
        fill(21, objects.subList(2, 3));
        fill(22, new ArrayList<>());
        activity = Robolectric.buildActivity(ObservationListActivity.class, new Intent()).setup().get();
        SelectionTest.idle();
    }

    /**
     * Names of the rows the activity currently shows, in display order. Each item is cast to
     * SelectableEntry, so a visible item of any other type would fail here.
     */
    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (Object e : activity.visibleItems) {
            names.add(((SelectableEntry) e).first.getName());
        }
        return names;
    }

    @Test
    public void showsTheCurrentListAndSwitchesToAnother() {
        assertEquals(2, activity.getListView().getAdapter().getCount());
        assertTrue(((TextView) activity.findViewById(R.id.obs_num_obj)).getText().toString().startsWith("2"));
        // List 21 holds the single third object, so one row is shown.
        activity.handleMenuItem(R.id.list2_obs);
        assertEquals(1, activity.visibleItems.size());
        assertTrue(shown().get(0).endsWith("57"));
    }

    @Test
    public void sortByNameFlipsOnTheSecondChoice() {
        activity.handleMenuItem(R.id.con_obs);
        // Picks the name choice in the sort dialog that the con_obs item opens.
        SelectionTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.name2)).performClick();
        SelectionTest.idle();
        List<String> once = shown();
        activity.handleMenuItem(R.id.con_obs);
        SelectionTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.name2)).performClick();
        SelectionTest.idle();
        List<String> twice = shown();
        // After reversal, the second order must equal the first, and the un-reversed second order
        // must differ from it. With two differently named objects, this proves the second choice
        // flips the order.
        java.util.Collections.reverse(twice);
        assertEquals(once, twice);
        assertTrue(!once.equals(shown()));
    }

    @Test
    public void removeAsksThenDropsTheObject() {
        // The row at position 1, which must be the only one left after row 0 is removed.
        String kept = shown().get(1);
        activity.handleMenuAction(R.id.remove, 0);
        pressOk(activity);
        assertEquals(1, ListRegistry.getInstance().getList(20).size());
        assertEquals(List.of(kept), shown());
    }

    @Test
    public void exportWritesOneRecordPerObject() throws Exception {
        // Names the export file. Each of the two objects becomes one line, but the line order is
        // not fixed, so each id is checked in either line.
        activity.handleMenuItem(R.id.save_obs);
        ((InputDialog) ShadowDialog.getLatestDialog()).inputView.setText("obs1.txt");
        pressOk(activity);
        File file = new File(AppState.exportDirPath + "obs1.txt");
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).contains("=224;") || lines.get(1).contains("=224;"));
        assertTrue(lines.get(0).contains("=1976;") || lines.get(1).contains("=1976;"));

        activity.handleMenuItem(R.id.save_obs); // no name: nothing can be written
        ((InputDialog) ShadowDialog.getLatestDialog()).inputView.setText("");
        pressOk(activity);
        // The failure is reported in a new dialog whose Message view holds the export_error text.
        TextView told = ShadowDialog.getLatestDialog().findViewById(R.id.Message);
        assertEquals(activity.getString(R.string.export_error), told.getText().toString());
    }

    /** J9: Find opens with the text last searched for. */
    @Test
    public void findOpensWithTheLastSearchedText() {
        // Add and find each remember their own last text: "m 31" for add and "224" for find, and
        // reopening each shows its own value.
        activity.handleMenuItem(R.id.add_obs);
        ((InputDialog) ShadowDialog.getLatestDialog()).inputView.setText("m 31");
        pressOk(activity);
        activity.handleMenuItem(R.id.find_obs);
        ((InputDialog) ShadowDialog.getLatestDialog()).inputView.setText("224");
        pressOk(activity);
        activity.handleMenuItem(R.id.find_obs);
        assertEquals("224", ((InputDialog) ShadowDialog.getLatestDialog()).inputView.getText().toString());
        activity.handleMenuItem(R.id.add_obs);
        assertEquals("m 31", ((InputDialog) ShadowDialog.getLatestDialog()).inputView.getText().toString());
    }

    /** J11/J13: a shared list of a planet and a bright star pastes back whole, and the planet's note finds it.
     * (NGC rows stop at the catalog query's hidden sort clause, DsoDatabase2.ORDER_CLAUSE.) */
    @Test
    public void sharedPlanetAndStarPasteBack() {
        // The sixth entry of planetList, paired below with a star looked up by its designation.
        SkyObject planet = (SkyObject) AppState.planetList.get(5);
        fill(20, List.of(planet, new HrStar(StringDecoder.findByDesignation("HR2061"))));
        activity.handleMenuItem(R.id.list1_obs);
        activity.handleMenuItem(R.id.oshare);
        // The share item starts an activity whose EXTRA_TEXT is the list as text. That text is put
        // on the clipboard for paste to read.
        String shared = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        ((android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(shared);
        List<String> before = shown();
        // The list is emptied first, so the equality below holds only if paste restored both
        // objects in order.
        fill(20, new ArrayList<>());
        activity.handleMenuItem(R.id.paste_obs);
        pressOk(activity);
        activity.handleMenuItem(R.id.list1_obs);
        assertEquals(before, shown());
        // A note that carries only the planet's number, subtype and name. loadObject must resolve
        // it back to an object equal to the planet.
        ObservationRecord note = new ObservationRecord(planet.getNumber(), planet.getSubtype(), 0, 0, 0L, "seen", "", planet.getName());
        assertEquals(planet, new ObjectStore(activity).loadObject(note, new ErrorLog()));
    }

    /** Details J12: the list's DSS item asks, then starts the batch download with (ra, dec, size) per object. */
    @Test
    public void dssItemStartsTheBatchDownloadForTheList() throws Exception {
        activity.handleMenuItem(R.id.dss_obs);
        pressOk(activity);
        // The confirmed DSS item starts DownloadService with one (ra, dec, size) triple per
        // object. Two objects give 6 values, and index 4 = 3×1 + 1 is the second object's
        // declination.
        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        double[] targets = started.getDoubleArrayExtra(AppConstants.EXTRA_TARGETS);
        assertEquals(6, targets.length);
        SkyObject second = ((SelectableEntry) ListRegistry.getInstance().getList(20).get(1)).first;
        assertEquals(second.getDeclination(), targets[4], 1e-9);

        // the service fetches an image per object from the image server the DSS URL setting names
        com.fendavel.dsoplannerfree.dssserver.DssTestServer server = new com.fendavel.dsoplannerfree.dssserver.DssTestServer(0);
        server.start();
        try {
            AppSettings.setDssDownloadUrl(activity, server.dssBaseUrl());
            File dir = Files.createTempDirectory("points").toFile();
            // Images are saved into a fresh temporary directory. The queue is cleared so only
            // entries from this run are counted.
            AppState.pointsDirPath = dir.getPath();
            SkyCache.pointQueue.clear();
            // The service is created and its onStartCommand is called directly with start id 1,
            // instead of being started through the system.
            Robolectric.buildService(DownloadService.class, started).create().get().onStartCommand(started, 0, 1);
            // Polls for up to 200 × 50 ms = 10 s until two entries arrive, one per object.
            for (int i = 0; i < 200 && SkyCache.pointQueue.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertEquals(2, SkyCache.pointQueue.size());
            for (Object point : SkyCache.pointQueue) {
                // The third element of each queued triple is the image's file name inside the
                // points directory. Each decoded image must be 600 pixels wide.
                File image = new File(dir, (String) ((Triple) point).third);
                android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(image.getPath());
                assertEquals(600, saved.getWidth());
            }
        } finally {
            SkyCache.pointQueue.clear();
            server.stop();
        }
    }

    /** Search J5: "add to the observation list" on a selection row puts the object into the current list. */
    @Test
    public void selectionRowIsAddedToTheCurrentList() throws Exception {
        // List 1 supplies the selection list's rows. Here it holds one object, which the add
        // action at row 0 appends to current list 20: 2 + 1 = 3 entries, the new one at index 2.
        fill(1, SelectionTest.catalogObjects(6720));
        QueryListActivity query = Robolectric.buildActivity(QueryListActivity.class, new Intent()).setup().get();
        SelectionTest.idle();
        query.runContextAction(R.id.add, 0);
        SortableList current = ListRegistry.getInstance().getList(20);
        assertEquals(3, current.size());
        assertTrue(((SelectableEntry) current.get(2)).first.getName().endsWith("57"));
    }

    /** Rename: a list name that itself holds ": " comes back whole after switching to another list and back. */
    @Test
    public void listNameWithColonSurvivesSwitchingLists() {
        activity.handleMenuItem(R.id.name_obs);
        ((InputDialog) ShadowDialog.getLatestDialog()).inputView.setText("M 1: best");
        pressOk(activity);
        activity.handleMenuItem(R.id.list2_obs);
        activity.handleMenuItem(R.id.list1_obs);
        // The title is the list prefix, the list number and ": ", then the full name, so the ": "
        // inside the name is kept.
        assertEquals(activity.getString(R.string.observation_list_) + "1: M 1: best", activity.getTitle().toString());
        activity.handleMenuItem(R.id.name_obs);
        assertEquals("M 1: best", ((InputDialog) ShadowDialog.getLatestDialog()).inputView.getText().toString());
    }

    /** Edit and remove: an entry with no object ahead of an object leaves edit and remove of that object working. */
    @Test
    public void entryWithoutObjectLeavesEditAndRemoveWorking() throws Exception {
        // Index 0 holds an entry with no object. Position 0 of the actions then refers to the
        // star: edit opens its ObjectInfoActivity, and remove deletes it, leaving only the empty
        // entry in the registry and no visible rows.
        fill(20, java.util.Arrays.asList(null, new HrStar(StringDecoder.findByDesignation("HR2061"))));
        activity.handleMenuItem(R.id.list1_obs);
        activity.handleMenuAction(R.id.oedit, 0);
        Intent editor = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ObjectInfoActivity.class.getName(), editor.getComponent().getClassName());
        activity.handleMenuAction(R.id.remove, 0);
        pressOk(activity);
        assertEquals(1, ListRegistry.getInstance().getList(20).size());
        assertTrue(activity.visibleItems.isEmpty());
    }

    /** Import: a record that is no object, after a valid entry, is reported at its own position, 2. */
    @Test
    public void importReportsAForeignRecordAtItsPosition() throws Exception {
        fill(20, List.of((SkyObject) AppState.planetList.get(5)));
        activity.handleMenuItem(R.id.list1_obs);
        activity.handleMenuItem(R.id.save_obs);
        ((InputDialog) ShadowDialog.getLatestDialog()).inputView.setText("obs2.txt");
        pressOk(activity);
        File file = new File(AppState.exportDirPath + "obs2.txt");
        List<String> lines = new ArrayList<>(Files.readAllLines(file.toPath()));
        lines.add("&name_field=bright;value_field=mag<8;"); // a record of another kind: a search rule, no object
        Files.write(file.toPath(), lines);
        List<String> before = shown();
        activity.handleMenuItem(R.id.load_obs);
        SelectionTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.dso_planner_import_)).performClick();
        ((FileCallback) org.robolectric.util.ReflectionHelpers.getStaticField(BCa12.class, "fileCallback")).onFile(file);
        pressOk(activity);
        assertEquals(before, shown());
        String told = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.err_dialog_tv)).getText().toString();
        // The error dialog must report one error at L2. The text is passed as the assertion
        // message so a mismatch shows it.
        assertTrue(told, told.startsWith("1 errors found:") && told.contains("\nL2"));
    }
}
