package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Screens the main screen, its menus and the settings hub open: notes, telescopes, data packs, hub entries. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppState.setContext(app);
        File db = app.getDatabasePath(AppConstants.databaseName);
        db.getParentFile().mkdirs();
        try (InputStream in = app.getResources().openRawResource(R.raw.ngcic); FileOutputStream out = new FileOutputStream(db)) {
            in.transferTo(out);
        }
    }

    private static void pressOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.bnd_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item of the app's popup menu that shows the text. */
    static void pick(PopupWindow menu, String text) {
        View item = SelectionTest.findText(menu.getContentView(), text);
        while (!item.hasOnClickListeners())
            item = (View) item.getParent();
        item.performClick();
    }

    private static void choose(Activity a, int item) {
        SelectionTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(item)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** N1/N3: the notes of an object (from its details screen); "new note" opens the editor on that object. */
    @Test
    public void objectNotesOpenTheEditorForANewNote() {
        SkyObject m = DetailsTest.ngc(104);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new OpenActivityAction2(host, m).execute();
        NoteListActivity list = SmallScreensTest.start(NoteListActivity.class, shadowOf(host).getNextStartedActivity());
        // the notes table's name and schema are hidden strings: the store does not open, so no notes are listed
        list.findViewById(R.id.bNoteListNewNote).performClick();
        NoteEditActivity editor = SmallScreensTest.start(NoteEditActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals(m.getDisplayName(), ((TextView) editor.findViewById(R.id.comment_dso_text)).getText().toString());
        assertEquals("", editor.noteEdit.getText().toString());
    }

    /** N6: the editor fills its fields from the note, records audio into a tagged note and plays it back. */
    @Test
    public void noteEditorShowsTheNoteAndRecordsAndPlaysAudio() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        long when = 1700000000000L;
        Intent intent = new Intent(app, NoteEditActivity.class)
                .putExtra(NoteEditActivity.EXTRA_BUNDLE, new NoteData(null, when, "seen at 22h").toBundle());
        NoteEditActivity editor = SmallScreensTest.start(NoteEditActivity.class, intent);
        assertEquals("seen at 22h", editor.noteEdit.getText().toString());
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(when);
        assertEquals(ObjectDetailActivity.formatDateTime(c), editor.timeText.getText().toString());
        TwilightTest.placeAt(48.8566, 2.3522);
        editor.findViewById(R.id.comment_time_btn).performClick(); // the action menu: insert the current location
        choose(editor, R.string.insert_observatory_data);
        choose(editor, R.string.current_location);
        assertTrue(editor.noteEdit.getText().toString().endsWith("\n[" + editor.getString(R.string.location2) + " "
                + LocationSettingsActivity.formatLongitude(2.3522) + " " + LocationSettingsActivity.formatLatitude(48.8566) + "]"));

        Button record = editor.findViewById(R.id.record_btn);
        Button play = editor.findViewById(R.id.play_btn);
        assertEquals(editor.getString(R.string.start_recording), record.getText().toString());
        assertFalse(play.isEnabled());

        record.performClick();
        assertEquals(editor.getString(R.string.stop_recording), record.getText().toString());
        record.performClick();
        assertTrue(play.isEnabled());
        assertEquals(editor.getString(R.string.overwrite), record.getText().toString());
        assertTrue(editor.noteEdit.getText().toString().contains(editor.getString(R.string._audio_record_) + editor.audioPath));

        String path = new File(AppState.extraDirPath, editor.audioPath).getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        play.performClick();
        assertEquals(editor.getString(R.string.stop), play.getText().toString());
        assertFalse(record.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // played to the end
        assertEquals(editor.getString(R.string._play_), play.getText().toString());
        assertTrue(record.isEnabled());
    }

    /** Equipment: the telescope list's menu opens the eyepiece list in its menu mode. Adding a telescope
     * stores it in a table whose name and schema are hidden strings, so it is not listed here. */
    @Test
    public void telescopeMenuOpensTheEyepieceList() {
        TelescopeActivity scopes = SmallScreensTest.start(TelescopeActivity.class, new Intent(app, TelescopeActivity.class));
        scopes.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
        PopupWindow menu = shadowOf((android.app.Application) app).getLatestPopupWindow();
        pick(menu, scopes.getString(R.string.eyepieces_db));
        Intent next = shadowOf(scopes).getNextStartedActivity();
        assertEquals(EyepieceListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(AppConstants.EXTRA_LAUNCH_MODE, 0));
    }

    /** Equipment with no telescope stored (a fresh start): the eyepiece list, opened as the chart opens it, only shows its
     * notice, and the menu key leaves that notice up. */
    @Test
    public void eyepieceListWithoutTelescopeTakesTheMenuKey() {
        if (StartupThread.isDataMissing())
            new StartupThread(app, null).run(); // the app's start sets the current telescope: a default one, no row
        EyepieceListActivity eyepieces = SmallScreensTest.start(EyepieceListActivity.class, new Intent(app, EyepieceListActivity.class));
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(eyepieces.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU)));
        assertTrue(notice.isShowing());
        assertEquals(null, shadowOf((android.app.Application) app).getLatestPopupWindow());
    }

    /** Imported equipment and places that give only some values: a telescope with its aperture alone, an eyepiece with its
     * focal length alone, a place with its latitude alone still build, the missing values 0. */
    @Test
    public void importedRecordsWithMissingValuesStillBuild() {
        ResultParser parser = ResultParser.getInstance();
        ItemRecord scope = (ItemRecord) parser.parseResult(java.util.Map.of(ItemRecord.NAME_KEY, "Dob", ItemRecord.WIDTH_KEY, "200"), new StoreError(), false, false);
        assertEquals(200, scope.width, 0);
        assertEquals(0, scope.height, 0);
        UserObject eyepiece = (UserObject) parser.parseResult(java.util.Map.of(UserObject.KEY_NAME, "Plossl", UserObject.KEY_RA, "25"), new StoreError(), false, false);
        assertEquals(25, eyepiece.ra, 0);
        assertEquals(0, eyepiece.dec, 0);
        ShotRecord place = (ShotRecord) parser.parseResult(java.util.Map.of(ShotRecord.nameKey, "Paris", ShotRecord.rightAscensionKey, "48.8566"), new StoreError(), false, false);
        assertEquals(48.8566, place.rightAscension, 0);
        assertEquals(0, place.declination, 0);
    }

    /** Data packs: "Download" goes through the licence check, whose answer (a refusal) stops it. */
    @Test
    public void dataPackDownloadIsRefusedByTheLicenceCheck() throws Exception {
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        DownloadActivity packs = SmallScreensTest.start(DownloadActivity.class, new Intent(app, DownloadActivity.class));
        assertEquals(2, packs.getListAdapter().getCount());
        packs.getListView().getOnItemLongClickListener().onItemLongClick(packs.getListView(), packs.getListView(), 0, 0);
        PopupWindow menu = shadowOf((android.app.Application) app).getLatestPopupWindow();
        pick(menu, packs.getString(R.string.download));
        shadowOf(Looper.getMainLooper()).idle();
        pressOk(); // "download is about to start"
        pressOk(); // "restart after downloading" starts the licence check
        String refused = packs.getString(R.string.the_application_is_not_licenced_);
        for (int i = 0; i < 100 && !refused.equals(toastText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(refused, toastText());
        assertTrue(DownloadCompleteReceiver.pendingDownloads.isEmpty());
        assertFalse(packs.getSystemService(android.app.DownloadManager.class).query(new android.app.DownloadManager.Query()).moveToFirst());
    }

    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    /** Settings hub: About, object databases, and backup whose copy puts the databases into the export folder. */
    @Test
    public void hubOpensAboutDatabasesAndBackup() {
        SystemSettingsActivity hub = SmallScreensTest.start(SystemSettingsActivity.class, new Intent(app, SystemSettingsActivity.class));
        SettingsTest.tap(hub, "ss_about");
        assertEquals(AboutActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        SettingsTest.tap(hub, "ss_odatabases");
        assertEquals(DatabaseManagerActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        SettingsTest.tap(hub, "ss_backup_restore");
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(R.xml.settings_system_backup_incl, opened.getIntExtra(AppConstants.EXTRA_PREFS_XML, 0));
        SettingsActivity backup = SmallScreensTest.start(SettingsActivity.class, opened);
        SettingsTest.tap(backup, "backup_copy");
        pressOk();
        File copy = new File(AppState.exportDirPath, AppConstants.databaseName);
        assertEquals(app.getDatabasePath(AppConstants.databaseName).length(), copy.length());
    }

    /** Details of a planet and of a bright star name the object after its catalogue label. */
    @Test
    public void planetAndStarDetailsShowTheirNames() throws Exception {
        SelectionTest.catalogObjects();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (SkyObject o : new SkyObject[] {(SkyObject) AppState.planetList.get(2), new HrStar(StringDecoder.findByDesignation("HR2061"))}) {
            new ActivityLauncher2(o, host).execute();
            ObjectDetailActivity details = SmallScreensTest.start(ObjectDetailActivity.class, shadowOf(host).getNextStartedActivity());
            assertTrue(((TextView) details.findViewById(R.id.description)).getText().toString().endsWith(": " + o.getName()));
        }
    }

    /** User objects: an untouched new-object form is no change: OK only tells that nothing is added, Cancel closes at once. */
    @Test
    public void untouchedNewObjectFormIsNoChange() {
        Intent intent = new Intent(app, ObjectInfoActivity.class).putExtra(ObjectInfoActivity.EXTRA_EDITING, false)
                .putExtra(ObjectInfoActivity.EXTRA_INDEX, -1);
        ObjectInfoActivity form = SmallScreensTest.start(ObjectInfoActivity.class, intent);
        int before = ListRegistry.getInstance().getList(20).size();
        form.findViewById(R.id.co_ok).performClick();
        assertEquals(before, ListRegistry.getInstance().getList(20).size());
        assertEquals(form.getString(R.string.zero_object_will_not_be_added_to_the_database_),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Message)).getText().toString());
        ShadowDialog.reset();
        form.findViewById(R.id.co_cancel).performClick();
        assertTrue(form.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** Search rules: rules exported from the rules screen import back whole. */
    @Test
    public void exportedRulesImportBack() {
        SortableList rules = ListRegistry.getInstance().getList(3);
        rules.addAll(new CollectionIterable(java.util.Arrays.asList(new CustomField("bright", "mag<8", ""))));
        java.util.List<Object> before = new java.util.ArrayList<>();
        rules.forEach(before::add);
        SearchRequestActivity screen = SmallScreensTest.start(SearchRequestActivity.class, new Intent(app, SearchRequestActivity.class));
        screen.handleOptionAction(2); // export
        ((InputDialog) ShadowDialog.getLatestDialog()).inputView.setText("rules.txt");
        pressOk();
        rules.clear();
        screen.handleOptionAction(1); // import: the file picker hands the chosen file to the screen
        ((FileCallback) org.robolectric.util.ReflectionHelpers.getStaticField(BCa12.class, "fileCallback"))
                .onFile(new File(AppState.exportDirPath, "rules.txt"));
        java.util.List<Object> after = new java.util.ArrayList<>();
        rules.forEach(after::add);
        assertEquals(before, after);
    }

    /** Saved locations: "share" sends the list of locations as text. */
    @Test
    public void savedLocationsAreShared() {
        TwilightTest.placeAt(48.8566, 2.3522);
        LocationSettingsActivity settings = SmallScreensTest.start(LocationSettingsActivity.class, new Intent(app, LocationSettingsActivity.class));
        LocationTest.clickPreference(settings, settings.getString(R.string.add_location));
        LocationTest.enter("Paris");
        LocationsListActivity list = SmallScreensTest.start(LocationsListActivity.class, new Intent(app, LocationsListActivity.class));
        list.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
        pick(shadowOf((android.app.Application) app).getLatestPopupWindow(), list.getString(R.string.share));
        Intent sent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Paris"));
    }

    /** The app's dialog in checkbox mode labels each row with its item; its popup menu, shown before it has items,
     * stays hidden, so the items can still be set. */
    @Test
    public void checkboxDialogAndEmptyPopupMenu() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        InputDialog dialog = new InputDialog(a);
        dialog.setMode(DialogType.INPUT_CHECKBOXES);
        dialog.setItems(new String[] {"Galaxies", "Nebulae"}, null);
        dialog.show();
        android.widget.LinearLayout rows = dialog.findViewById(R.id.inputlayout);
        assertEquals("Nebulae", ((TextView) rows.getChildAt(rows.getChildCount() - 1)).getText().toString());

        com.fendavel.dsoplannerfree.contextmenu.PopupMenu menu = new com.fendavel.dsoplannerfree.contextmenu.PopupMenu(a, null, a.getLayoutInflater());
        menu.show(a.getWindow().getDecorView());
        assertTrue(menu.isHidden());
        menu.setItems(new java.util.ArrayList<>(java.util.List.of(new com.fendavel.dsoplannerfree.contextmenu.MenuItem2(1, "Edit", 0, true))));
    }
}
