/*
 * Robolectric tests of the object details screen, the new-object form and the "Update URLs"
 * setting. Before each test, setUp copies the shipped NGC/IC database from the raw resources to
 * the app's database path and builds a plain host activity. openDetails starts the details screen
 * from that host, queues every AsyncTask it executes, and runs each one on its own thread until
 * the queue is empty. It collects what those threads throw and fails with the first throwable. The
 * tests share the registry lists 2, 11 and 20, and the HTTPS test points the update URL at a local
 * stub server that uses a freshly made self-signed key store.
 */
package com.fendavel.dsoplannerfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * A plain activity that ActivityLauncher2 starts from; its shadow records the intent that the
     * details screen is then built from.
     */
    private Activity host;
    /**
     * A concurrent queue, because tasks are added from any thread that executes one, including the
     * worker threads of openDetails; those later tasks are polled in the same loop.
     */
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /**
     * Uncaught-exception handlers on worker threads append here while the test thread reads it
     * after join, hence a copy-on-write list. JUnit makes a new test instance per test, so the
     * list starts empty each time, but it accumulates across several openDetails calls in one
     * test.
     */
    private final List<Throwable> thrown = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The parent folder may not exist yet in the test environment, so it is created before the
        // file is written.
        File db = ctx.getDatabasePath(AppConstants.databaseName);
        db.getParentFile().mkdirs();
        // The copy overwrites the file before every test, so each test starts from the same
        // shipped data.
        try (InputStream in = ctx.getResources().openRawResource(R.raw.ngcic); FileOutputStream out = new FileOutputStream(db)) {
            in.transferTo(out);
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Package-visible because other test classes load objects through it too. update must report
     * no errors before getById is trusted, and the DAO is closed before the object is returned.
     */
    static SkyObject ngc(int id) {
        DsoDatabase2 dao = new DsoDatabase2(RuntimeEnvironment.getApplication());
        ErrorLog log = new ErrorLog();
        dao.update(log);
        assertFalse(log.hasErrors());
        SkyObject o = dao.getById(id);
        dao.close();
        return o;
    }

    /** Opens the details screen and runs its tasks one by one on a background thread; what a task throws there goes to
     * the app's crash handler, which hands it on to the test. */
    private ObjectDetailActivity openDetails(SkyObject o) throws InterruptedException {
        new ActivityLauncher2(o, host).execute();
        Intent next = shadowOf(host).getNextStartedActivity();
        // The executor is replaced before the activity is built, so tasks it starts during setup
        // are queued rather than run elsewhere.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ObjectDetailActivity a = Robolectric.buildActivity(ObjectDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After each task the update clause idles the main looper, so work the task posted back to
        // the main thread runs before the next poll. That work may queue further tasks, which this
        // loop also drains.
        for (Runnable task; (task = tasks.poll()) != null; shadowOf(Looper.getMainLooper()).idle()) {
            Thread thread = new Thread(task);
            // The handler is given a callback that records the throwable in thrown, where the
            // check after the loop finds it.
            thread.setUncaughtExceptionHandler(new CrashReportHandler((t, e) -> thrown.add(e)));
            thread.start();
            // join makes the tasks run one at a time, in queue order.
            thread.join();
        }
        // A null executor restores the default. This happens before the failure check, so an
        // assertion failure does not leave the queueing executor in place.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Only the first throwable becomes the cause of the failure.
        if (!thrown.isEmpty())
            throw new AssertionError("a task of the details screen threw", thrown.get(0));
        return a;
    }

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 1: the details screen of an object of the shipped NGC/IC database shows its rows; the screen's tasks
     * run without throwing for a cluster, a galaxy and a planet (their cross references and related objects stop at
     * hidden SQL and catalog prefixes). */
    @Test
    public void detailsShowRows() throws Exception {
        ObjectDetailActivity a = openDetails(ngc(104));
        assertEquals("47 Tucanae", text(a, R.id.common_name));
        assertEquals("4.1", text(a, R.id.mag_text));
        assertEquals("Tucana", text(a, R.id.con));
        assertEquals("Globular cluster", text(a, R.id.typed));
        assertEquals("Andromeda Galaxy", text(openDetails(ngc(224)), R.id.common_name));
        // The planet symbol is built for the current time; only its type row is checked.
        assertEquals("Planet", text(openDetails(new PlanetSymbol(Planet.Mars, Calendar.getInstance())), R.id.typed));
    }

    /** Job 2: a double star of the double-star catalog (source 31) lists its measures from that catalog. */
    @Test
    public void doubleStarRowsFromItsCatalog() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A stand-alone database file in the app's database folder, holding one double-star row
        // whose name matches the record built below.
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("wds.db"), null);
        db.execSQL("create table doubles (name text, component text, separation text, mag1 text, mag2 text, pa text, year text, orbit integer)");
        db.execSQL("create table objects (_id integer, designation text)");
        db.execSQL("insert into doubles values ('STF 2470', 'AB', '13.4', '7.0', '8.4', '269', '2019', 0)");
        db.close();
        // StartupThread runs synchronously on the test thread, and only when its data is missing,
        // so the catalog list is loaded once.
        if (StartupThread.isDataMissing())
            new StartupThread(ctx, null).run(); // the app's start loads the list of catalogs
        SortableList sources = ListRegistry.getInstance().getList(2);
        // The second argument, 31, matches the source number given to the record below, and
        // "wds.db" is the file just created.
        FileEntry wds = new FileEntry(1099, 31, "WDS", "wds.db", new DefaultOptions());
        sources.addAll(new CollectionIterable(java.util.Arrays.asList(wds)));
        try {
            ExtendedObjectRecord star = new ExtendedObjectRecord(31, 0, 19.15, 34.6, 0, 0, "", 7.0, 0, 0, 0, "STF 2470", "", "", new KeyValueStore());
            ObjectDetailActivity a = openDetails(star);
            assertEquals(View.VISIBLE, a.findViewById(R.id.double_ll).getVisibility());
            // The stored texts come back as separation "13.4" kept as is, angle "269" shown as
            // 269.0 with a degree sign, and the year in parentheses.
            assertEquals("13.4\" at 269.0\u00b0 (2019)", text(a, R.id.ds_4));
        } finally {
            sources.remove(sources.size() - 1);
        }
    }

    /** A number among a record's extra fields keeps its digits after an inner zero: 1.105 is not cut to 1.1. */
    @Test
    public void extraNumberKeepsTheDigitsAfterAnInnerZero() throws Exception {
        KeyValueStore extras = new KeyValueStore();
        extras.putDouble("Albedo", 1.105);
        ExtendedObjectRecord o = new ExtendedObjectRecord(1100, 0, 5.5, 20.0, 0, 0, "", 9.0, 0, 0, 0, "Obj 1", "", "", extras);
        // The label "Albedo" is found first; its parent row holds the value view f_text.
        TextView row = (TextView) ((View) SelectionTest.findText(openDetails(o).findViewById(R.id.details_ll), "Albedo").getParent()).findViewById(R.id.f_text);
        assertEquals("1.105", row.getText().toString());
    }

    /** Job 3: "Add" puts the shown object into the current observation list and hides itself. */
    @Test
    public void addToObservationList() throws Exception {
        ObjectDetailActivity a = openDetails(ngc(40));
        // List 20 is read before the click so the size check is relative to whatever earlier tests
        // left in it.
        SortableList list = ListRegistry.getInstance().getList(20);
        int before = list.size();
        View add = a.findViewById(R.id.bLock);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals(before + 1, list.size());
        // INVISIBLE rather than GONE: the button keeps its space in the layout.
        assertEquals(View.INVISIBLE, add.getVisibility());
    }

    /** Job 7: the picture button of an NGC object with a picture opens the viewer on it. */
    @Test
    public void pictureViewerFromDetails() throws Exception {
        // a first details screen runs the app's startup (paths, list 11 of the picture pack index)
        openDetails(ngc(188)).finish();
        // tempDirPath is only usable after the startup that the first details screen ran.
        File pic = new File(AppState.tempDirPath, "0104.jpg");
        pic.getParentFile().mkdirs();
        // The JDK's ImageIO writes a real 40 by 30 JPEG, because the tests run on a desktop JVM.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", pic);
        // The index entry of list 11 carries the file's byte length as its third argument.
        ListRegistry.getInstance().getList(11).addAll(new CollectionIterable(java.util.Arrays.asList(new NgcPicListItem("104.jpg", 0, pic.length()))));
        ObjectDetailActivity a = openDetails(ngc(104));
        View image = a.findViewById(R.id.bImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The activity named by the intent is built, and its image view's bitmap must be 40 wide,
        // the width of the written picture.
        Ba12 viewer = Robolectric.buildActivity(Ba12.class, next).setup().get();
        ZoomImageView view = viewer.findViewById(R.id.my_image);
        assertEquals(40, view.bitmap.getWidth());
    }

    /**
     * Opens the input dialog of one row of the form by clicking its f2_text, types the value,
     * presses OK, and idles the main looper so the change is applied before the next step.
     */
    private static void editRow(Activity a, int row, String value) {
        ViewGroup rows = a.findViewById(R.id.co_ll3);
        rows.getChildAt(row).findViewById(R.id.f2_text).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.xEt)).setText(value);
        d.findViewById(R.id.bnd_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 9: a new user object typed into the form is saved into the current observation list. */
    @Test
    public void createUserObject() {
        Intent intent = new Intent(host, ObjectInfoActivity.class);
        // Not editing, and index -1, open the form for a new object.
        intent.putExtra(ObjectInfoActivity.EXTRA_EDITING, false);
        intent.putExtra(ObjectInfoActivity.EXTRA_INDEX, -1);
        ObjectInfoActivity a = Robolectric.buildActivity(ObjectInfoActivity.class, intent).setup().get();
        // Row 1 ends up as the right ascension and row 9 as the description, as the checks below
        // show.
        editRow(a, 1, "5.5");
        editRow(a, 9, "My comet");
        SortableList list = ListRegistry.getInstance().getList(20);
        int before = list.size();
        a.findViewById(R.id.co_ok).performClick();
        assertTrue(a.isFinishing());
        assertEquals(before + 1, list.size());
        // The new entry is appended at index before, and its first field holds the CatalogObject.
        CatalogObject added = (CatalogObject) ((SelectableEntry) list.get(before)).first;
        assertEquals(5.5, added.rightAscension, 1e-4);
        assertEquals("My comet", added.description);
    }

    /** Job 15: "Update URLs" reads the URL file from the update server (the stub, over HTTPS) and stores its three URLs. */
    @Test
    public void updateUrlsStoresTheServersList() throws Exception {
        File store = File.createTempFile("stub", ".p12");
        // Only a unique path is kept; the empty file is deleted so keytool creates a new key store
        // there instead of trying to read an empty file as one.
        store.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        try (InputStream in = new java.io.FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret".toCharArray());
        javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        // The same key store serves as the trust store, because a self-signed certificate is
        // trusted through itself.
        tmf.init(keys);
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // This sets the default for every HttpsURLConnection created afterwards in this JVM.
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        // Port 0 lets the system pick a free port; updateBaseUrl, dssBaseUrl and getPort report
        // what it chose.
        com.fendavel.dsoplannerfree.dssserver.DssTestServer server = new com.fendavel.dsoplannerfree.dssserver.DssTestServer(0, tls);
        server.start();
        // The static base URL is saved so the finally block can put it back.
        String base = UrlUpdateTask.UPDATE_BASE_URL;
        try {
            UrlUpdateTask.UPDATE_BASE_URL = server.updateBaseUrl();
            SettingsActivity screen = SettingsTest.subScreen(R.xml.settings_urls_incl);
            SettingsTest.tap(screen, "update_urls");
            Context ctx = RuntimeEnvironment.getApplication();
            // The update finishes off the test thread, so this polls up to 100 times at 50 ms,
            // about five seconds, idling the main looper each round until the stored DSS URL
            // matches.
            for (int i = 0; i < 100 && !AppSettings.getDssDownloadUrl(ctx).equals(server.dssBaseUrl()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(server.dssBaseUrl(), AppSettings.getDssDownloadUrl(ctx));
            // The comet URL is only checked by its ending: the server's port followed by
            // "/comets.txt".
            assertTrue(AppSettings.getCometUpdateUrl(ctx).endsWith(server.getPort() + "/comets.txt"));
        } finally {
            // Restored and stopped even when an assertion fails, so later tests see the real base
            // URL and no open server.
            UrlUpdateTask.UPDATE_BASE_URL = base;
            server.stop();
        }
    }
}
