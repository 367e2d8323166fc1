/*
 * Drives the start-area activities and the download service inside Robolectric and checks what
 * each one shows, stores or returns. Every activity is launched through start(), which runs the
 * full lifecycle and then drains the main looper, so work posted during startup has finished
 * before any assertion reads a view. Tests prepare their inputs first and only then start the
 * screen: they install packages through the shadow package manager, store preferences with
 * AppSettings, set the picker's static start path and callback, write picture files into the
 * temporary folder, or add intent extras. Some state outlives a single test: static fields,
 * preferences and the ShadowBitmapFactory setting. The notification test therefore resets the
 * download service's flag when it is done.
 */
package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.util.Calendar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The small screens of the start area (J9-J13, J15-J17), each started behind the licence gate. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    /**
     * Gives each test its own fresh directory, which is deleted afterwards; the picture files and
     * the picker's folder tree are created in it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * setup() takes the activity through create, start, resume and visible. Idling the main looper
     * then runs the tasks those steps posted, so lists and labels are filled before the caller
     * inspects them.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * An explicit intent built on the application context, with no extras; individual tests add
     * their own.
     */
    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void toolsLauncherListsToolsAndOpensAppChooser() {
        // A minimal installed package with a plain name. The chooser lists it together with
        // whatever else the sandbox reports, so the test finds its row by package name rather than
        // by position.
        PackageInfo tool = new PackageInfo();
        tool.packageName = "org.example.starmap";
        tool.applicationInfo = new ApplicationInfo();
        tool.applicationInfo.packageName = tool.packageName;
        tool.applicationInfo.name = "Star Map";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tool);

        MiniLauncherActivity launcher = start(MiniLauncherActivity.class, intent(MiniLauncherActivity.class));
        assertEquals(2, launcher.getListAdapter().getCount()); // Twilight and Flashlight
        // a tools entry puts the selected object's share text on the clipboard
        CatalogObject selected = new CatalogObject(20, 0, 1.5, 20, 3, 2, "", 1, 1, 9, 0, "", "My comet", "");
        AppSettings.setPref(AppConstants.selectedObjectKey, selected, launcher);
        launcher.getListView().performItemClick(null, 0, 0);
        assertTrue(((android.text.ClipboardManager) launcher.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getText().toString().contains("=My comet;"));
        // getNextStartedActivity removes the intent it returns. This call discards the launch
        // caused by the item click, so the call after the add button returns the intent for the
        // chooser.
        shadowOf(launcher).getNextStartedActivity();
        launcher.findViewById(R.id.ml_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bnd_cancel).performClick(); // no auto-select
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppChooserActivity.class.getName(), next.getComponent().getClassName());

        AppChooserActivity chooser = start(AppChooserActivity.class, next);
        ListView list = chooser.getListView();
        // pos stays -1 if the package is missing, which the assertion below rejects; if the
        // package appeared twice, the loop would keep the last row.
        int pos = -1;
        for (int i = 0; i < chooser.getListAdapter().getCount(); i++) {
            if (tool.packageName.equals(((ApplicationInfo) chooser.getListAdapter().getItem(i)).packageName)) {
                pos = i;
            }
        }
        assertTrue(pos >= 0);
        // Passing the real row view lets the chooser mark that row. The counter then reads
        // checked/total; with five listed apps it would read "1/5".
        list.performItemClick(chooser.getListAdapter().getView(pos, null, list), pos, pos);
        TextView count = chooser.findViewById(R.id.ml_num_aps);
        assertEquals("1/" + chooser.getListAdapter().getCount(), count.getText().toString());
        // Back saves the checked apps to the launcher's table, whose SQL is built from hidden strings: not tested.
    }

    @Test
    public void appChooserListsAnAppWithAStyledLabel() {
        PackageInfo tool = new PackageInfo();
        tool.packageName = "org.example.skyguide";
        tool.applicationInfo = new ApplicationInfo();
        tool.applicationInfo.packageName = tool.packageName;
        android.text.SpannableString label = new android.text.SpannableString("Sky Guide");
        // The first three characters are set in bold, so the label is a styled CharSequence rather
        // than a plain String.
        label.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, 3, 0);
        tool.applicationInfo.nonLocalizedLabel = label; // no plain name: the list takes the label
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tool);

        AppChooserActivity chooser = start(AppChooserActivity.class, intent(AppChooserActivity.class));
        boolean listed = false;
        for (int i = 0; i < chooser.getListAdapter().getCount(); i++) {
            ApplicationInfo shown = (ApplicationInfo) chooser.getListAdapter().getItem(i);
            // name is compared as a String to "Sky Guide", so this passes only if the chooser
            // stored the label's text, without its styling, in name.
            listed |= tool.packageName.equals(shown.packageName) && "Sky Guide".equals(shown.name);
        }
        assertTrue(listed);
        // Back would save it with the same kind of cast, but the table's SQL is built from hidden strings: not tested.
    }

    /**
     * Down time and event time are the same instant, and only the coordinates differ between
     * calls. The fling tests read direction from the start and end points.
     */
    static MotionEvent at(float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0);
    }

    @Test
    public void flashlightTurnsOnAndFlingsChangeBrightnessAndLevel() {
        FlashlightActivity light = start(FlashlightActivity.class, intent(FlashlightActivity.class));
        android.view.View screen = light.findViewById(R.id.fl_screen);
        // The first long press turns the light on, so the background is no longer opaque black;
        // the second long press below turns it off again.
        light.onLongPress(at(100, 100));
        int on = ((ColorDrawable) screen.getBackground()).getColor();
        assertNotEquals(0xff000000, on);

        // screenBrightness starts at -1, meaning "use the system setting", so the check below
        // compares against at least 0.04.
        float before = light.getWindow().getAttributes().screenBrightness;
        // The fling starts at y 600 and ends at y 100, which is an upward swipe; the velocities of
        // 0 are not what the check depends on.
        assertTrue(light.onFling(at(100, 600), at(100, 100), 0, 0)); // upward swipe
        assertTrue(light.getWindow().getAttributes().screenBrightness > Math.max(before, 0.04f));

        assertTrue(light.onFling(at(600, 100), at(100, 100), 0, 0)); // leftward swipe lowers the level
        assertNotEquals(on, ((ColorDrawable) screen.getBackground()).getColor());

        light.onLongPress(at(100, 100));
        assertEquals(0xff000000, ((ColorDrawable) screen.getBackground()).getColor());
    }

    @Test
    public void flashlightAtTheTopLevelKeepsOpaqueText() {
        FlashlightActivity light = start(FlashlightActivity.class, intent(FlashlightActivity.class));
        light.onLongPress(at(100, 100));
        // The test assumes ten rightward swipes are enough to reach the top level from the level
        // the light starts on.
        for (int i = 0; i < 10; i++) {
            light.onFling(at(100, 100), at(700, 100), 0, 0); // rightward swipes raise the level to its top
        }
        assertEquals(0xffffffff, ((ColorDrawable) light.findViewById(R.id.fl_screen).getBackground()).getColor());
        // The 0xff alpha byte asserts that the text stays fully opaque at the top level, not only
        // white.
        assertEquals(0xffffffff, ((TextView) light.findViewById(R.id.fl_text)).getCurrentTextColor()); // white, opaque
    }

    @Test
    public void aboutScreenHasClickableLinks() {
        AboutActivity about = start(AboutActivity.class, intent(AboutActivity.class));
        TextView top = about.findViewById(R.id.progresstop);
        // A LinkMovementMethod on the TextView is what makes link spans in its text respond to
        // taps.
        assertTrue(top.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void notificationScreenContinuesOrCancelsDownloads() {
        NotificationActivity cont = start(NotificationActivity.class, intent(NotificationActivity.class));
        cont.findViewById(R.id.notifContinue).performClick();
        assertTrue(cont.isFinishing());
        // The flag is private, so it is read by reflection; pressing Continue must leave it false.
        assertFalse((Boolean) ReflectionHelpers.getStaticField(DownloadService.class, "cancelRequested"));

        NotificationActivity cancel = start(NotificationActivity.class, intent(NotificationActivity.class));
        cancel.findViewById(R.id.notifCancel).performClick();
        assertTrue(cancel.isFinishing());
        assertTrue((Boolean) ReflectionHelpers.getStaticField(DownloadService.class, "cancelRequested"));
        // the flag outlives the test in this sandbox: leave it as a fresh start finds it
        ReflectionHelpers.setStaticField(DownloadService.class, "cancelRequested", false);
    }

    @Test
    public void downloadServiceRestartedWithoutIntentReportsCompletion() throws Exception {
        // The service is only created, not started, so onStartCommand below is the first start it
        // sees.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        service.onStartCommand(null, 0, 1); // the system's restart of a sticky service
        String done = service.getString(R.string.dss_download_complete);
        android.app.NotificationManager manager = service.getSystemService(android.app.NotificationManager.class);
        boolean completed = false;
        // The service does its work on its own thread, so the test polls up to 100 times 50 ms,
        // about five seconds, and stops as soon as it finds the text. String.valueOf turns a
        // missing text into "null" instead of throwing.
        for (int i = 0; i < 100 && !completed; i++) { // the worker thread handles the intent
            Thread.sleep(50);
            for (android.app.Notification n : shadowOf(manager).getAllNotifications()) {
                completed |= done.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
            }
        }
        assertTrue(completed);
    }

    /**
     * ImageIO writes a real 4×4 RGB PNG on the desktop JVM, so the file decodes as a genuine
     * picture.
     */
    File picture(String name) throws Exception {
        File file = tmp.newFile(name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void pictureViewerCyclesPicturesAndClosesWithoutOne() throws Exception {
        Intent show = intent(Ba12.class);
        show.putExtra(Ba12.EXTRA_TITLE, "M 31");
        show.putExtra(Ba12.EXTRA_PATHS, new String[] {picture("a.png").getPath(), picture("b.png").getPath()});
        Ba12 viewer = start(Ba12.class, show);
        assertEquals("M 31", ((TextView) viewer.findViewById(R.id.pic_txt)).getText().toString());
        ZoomImageView image = viewer.findViewById(R.id.my_image);
        assertFalse(viewer.isFinishing());
        // The viewer's bitmap field is read directly. Each click advances index by one and wraps
        // around, so with two paths the sequence is 0, 1, 0.
        Object first = image.bitmap;
        assertTrue(first != null);
        image.performClick();
        assertEquals(1, viewer.index);
        assertNotEquals(first, image.bitmap);
        image.performClick();
        assertEquals(0, viewer.index); // wraps to the first
        assertFalse(viewer.isFinishing());

        // finished in onCreate, so (as on a device) not laid out
        assertTrue(Robolectric.buildActivity(Ba12.class, intent(Ba12.class)).create().get().isFinishing()); // no paths
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decode an empty file as a device does
        // newFile creates a file of zero bytes, which cannot be decoded as a picture.
        Intent broken = intent(Ba12.class).putExtra(Ba12.EXTRA_PATHS, new String[] {tmp.newFile("x.png").getPath()});
        assertTrue(Robolectric.buildActivity(Ba12.class, broken).create().get().isFinishing()); // unreadable picture
    }

    @Test
    public void folderPickerBrowsesAndHandsOnTheChosenFile() throws Exception {
        // The tree is root/a.txt plus root/maps/50%. The "%" checks that the row shows the file
        // name exactly as it is.
        File root = tmp.newFolder("root");
        File chosen = new File(root, "a.txt");
        assertTrue(chosen.createNewFile());
        assertTrue(new File(root, "maps").mkdir());
        assertTrue(new File(root, "maps/50%").createNewFile());
        // A one-element array lets the anonymous callback hand back the file, because it may only
        // capture effectively final locals.
        final File[] got = new File[1];
        // Both statics are set before start() so they are already in place when the picker builds
        // its list.
        BCa12.setStartPath(chosen.getPath()); // a file: the picker opens in its folder
        BCa12.setFileCallback(new FileCallback() {
            @Override
            public void onFile(File file) {
                got[0] = file;
            }
        });
        BCa12 picker = start(BCa12.class, intent(BCa12.class));
        ListView list = picker.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount()); // "../", a.txt, maps
        // With the three rows listed above, position 2 is the maps folder.
        list.performItemClick(null, 2, 2); // into maps
        assertEquals(2, list.getAdapter().getCount()); // "../", 50%
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.tvFileName);
        assertEquals("50%", name.getText().toString());
        list.performItemClick(null, 0, 0); // back up
        // After going back up, position 1 is a.txt again; choosing it passes the file to the
        // callback and closes the picker.
        list.performItemClick(null, 1, 1);
        assertEquals(chosen.getPath(), got[0].getPath());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void dateTimePickerSavesTheShownTimeAndReturnsIt() {
        // set() leaves the current milliseconds untouched, so this saved time carries 45 seconds
        // and some milliseconds.
        Calendar when = Calendar.getInstance();
        when.set(2024, Calendar.MARCH, 15, 21, 30, 45);
        AppSettings.setPref(AppConstants.KEY_PICKER_TIME, when.getTimeInMillis(), RuntimeEnvironment.getApplication());
        Ca12 picker = start(Ca12.class, intent(Ca12.class));
        picker.findViewById(R.id.DTPset).performClick();
        assertTrue(picker.isFinishing());

        // The picker returns the time to minute precision. For example, 21:30:45 plus some
        // milliseconds comes back as 21:30:00.000, both in the result and in the saved preference.
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(when.getTimeInMillis(), shadowOf(picker).getResultIntent().getLongExtra(AppConstants.EXTRA_TIME, 0));
        assertEquals(when.getTimeInMillis(), AppSettings.getPrefs(picker).getLong(AppConstants.KEY_PICKER_TIME, 0));
    }
}
