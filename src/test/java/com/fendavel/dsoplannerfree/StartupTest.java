/*
 * Robolectric tests that start MainActivity and check what it shows, starts and stores. Each test
 * gets a new activity from start(), and waitForDialog finds prompts that background work posts to
 * the main thread. The tests share static state. Clearing ListRegistry makes the next start behave
 * like a new process. SystemSettingsActivity.settingsChanged is read on resume. The crash test
 * replaces the default uncaught-exception handler and puts the old one back when it ends. The
 * licence dialog keeps blocking the main screen, so some tests call checkExpansionStatus and
 * initMainLayout directly.
 */
package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** App start (J1, J7), licence gate (J2), expansion check without OBB files (J3), main screen (J4), first-run prompts (J5),
 * restart after a settings change (J6), crash log (J8). */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * setup() takes the activity through create, start and resume, so any dialog that onCreate
     * posts is already queued when this returns.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Polls (idling the main looper) for a shown dialog whose message is the given text. */
    static Dialog waitForDialog(String message) throws InterruptedException {
        // Up to 100 rounds 50 ms apart give about five seconds before it returns null, and callers
        // then assert a non-null result.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView text = d.findViewById(R.id.Message);
                // Dialogs that were dismissed stay in the shown list, so isShowing filters them
                // out, and contentEquals also matches styled text.
                if (d.isShowing() && text != null && message.contentEquals(text.getText())) {
                    return d;
                }
            }
            // idle() runs only what is queued on the main thread, so the sleep gives worker
            // threads time to post the dialog.
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void licenceRejectedDialogOffersStoreOrFinish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The message comes from resources, so the test still matches when the string is
        // translated.
        String rejected = app.getString(R.string.sorry_but_your_license_is_rejected);

        MainActivity yes = start();
        Dialog dialog = waitForDialog(rejected);
        assertNotNull(dialog);
        assertNull(yes.findViewById(R.id.dsoSelection)); // the main screen stays behind the gate
        dialog.findViewById(R.id.bnd_ok).performClick();
        Intent store = shadowOf(yes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith(AppState.packageName));
        assertTrue(yes.isFinishing());

        // A second activity tests the cancel button, because the first one is already finishing
        // after the Yes path.
        MainActivity no = start();
        dialog = waitForDialog(rejected);
        dialog.findViewById(R.id.bnd_cancel).performClick();
        // Cancel starts no store page and only finishes the activity.
        assertNull(shadowOf(no).getNextStartedActivity());
        assertTrue(no.isFinishing());
    }

    @Test
    public void startLoadsDataAndCopiesDatabase() {
        // Clearing the registry is what makes isDataMissing true, and the next line checks that
        // before start.
        ListRegistry.getInstance().clear(); // a fresh process: the data is missing
        assertTrue(StartupThread.isDataMissing());
        MainActivity activity = start();

        assertFalse(StartupThread.isDataMissing());
        Set<Planet> bodies = new HashSet<>();
        // Collecting bodies into a set removes duplicates, so a missing or repeated body would
        // make the count less than nine.
        for (Object p : AppState.planetList) {
            bodies.add(((PlanetSymbol) p).getBody());
        }
        assertEquals(9, bodies.size()); // Sun, Moon and seven planets, each once
        assertTrue(AppState.brightStars.length > 100);
        assertNotNull(AppState.dataDirPath);
        // A non-empty database file together with the stored flag shows that the copy finished and
        // was recorded.
        assertTrue(activity.getDatabasePath(AppConstants.databaseName).length() > 0);
        assertTrue(AppSettings.getPrefs(activity).getBoolean(AppConstants.databaseCopied, false));
    }

    @Test
    public void missingExpansionFilesAreReportedThenMainScreenOpensEachScreen() throws Exception {
        MainActivity activity = start();
        // what the app runs once the licence check allows (never here: the gate stays in force)
        activity.checkExpansionStatus(activity.messageHandler);
        activity.checkPatchStatus(activity.messageHandler);
        shadowOf(Looper.getMainLooper()).idle();
        // The attempt key must hold -1 instead of the default 0, which shows the check wrote it.
        assertEquals(-1L, AppSettings.getPrefs(activity).getLong(AppConstants.lastExpansionAttempt, 0));
        Dialog missing = waitForDialog(activity.getString(R.string.expansion_pack_missing));
        assertNotNull(missing);

        // buttons and screens are parallel arrays: clicking buttons[i] must start screens[i].
        int[] buttons = {R.id.dsoSelection, R.id.dsoObservation, R.id.dsoSky, R.id.dsoTwilight, R.id.dsoSettings};
        Class<?>[] screens = {QueryListActivity.class, ObservationListActivity.class, SkyActivity.class,
                MiniLauncherActivity.class, SystemSettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each round sees only
            // the intent from its own click.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // One back press leaves the activity open, and only a second press finishes it.
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstMainScreenOffersQuickStartAndWhatsNewOnce() throws Exception {
        MainActivity activity = start();
        activity.initMainLayout(); // the main screen, behind the gate
        Dialog quickStart = waitForDialog(activity.getString(R.string.would_you_like_to_see_quick_start_guide_));
        assertNotNull(quickStart);
        assertNotNull(waitForDialog(activity.getString(R.string.would_you_like_to_see_whatsnew)));
        // The count is taken after both prompts, so plus one means Yes opened exactly one more
        // dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        quickStart.findViewById(R.id.bnd_ok).performClick(); // Yes shows the guide
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        // A second call adds no dialog, so both prompts were recorded as already shown.
        activity.initMainLayout(); // rebuilt on the next resume: neither prompt again
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void settingsChangeRestartsTheMainScreenOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The flag is set before pause and resume so that onResume sees it. It then finishes,
        // starts MainActivity again and clears the flag, so a later resume does not restart it.
        SystemSettingsActivity.settingsChanged = true;
        controller.pause().resume();
        MainActivity activity = controller.get();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SystemSettingsActivity.settingsChanged);
    }

    @Test
    public void crashIsLoggedAndMailedOnNextStart() {
        // start installs CrashReportHandler, so the earlier handler is kept here and put back in
        // finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            ListRegistry.getInstance().clear();
            start();
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler);
            // Calling uncaughtException directly writes the log without throwing on the test
            // thread.
            new CrashReportHandler(null).uncaughtException(Thread.currentThread(), new IllegalStateException("crash-marker"));

            ListRegistry.getInstance().clear(); // next process start
            Activity next = start();
            Intent chooser = shadowOf(next).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the mail intent as EXTRA_INTENT.
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("crash-marker"));
            File[] left = next.getDir("", Activity.MODE_PRIVATE).listFiles();
            // listFiles may return null, which counts as zero files.
            assertEquals(0, left == null ? 0 : left.length); // the log is deleted once mailed
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
