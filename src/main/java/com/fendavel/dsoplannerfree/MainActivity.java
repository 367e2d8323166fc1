/*
 * Main menu activity. On creation it copies the bundled catalog database into the app's database
 * directory if needed, shows a progress layout, registers a local progress receiver and starts a
 * ConnectionStarter thread. Once initMainLayout has built the five-button menu and set
 * contentLoaded, each resume rebuilds it and each stop frees its images. Quick-start and
 * what's-new prompts are gated by preferences and by the slot set that closeWaitDialog releases.
 * checkExpansionStatus and checkPatchStatus report through a Handler with what 1 for progress and
 * what 2 for an outcome, and start DataTransferService at most once per ten minutes.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.fendavel.dsoplannerfree.dbmigration.DatabaseMigrator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class MainActivity extends PlannerActivity {
    /**
     * Computed once, when the class is loaded.
     */
    final static String decodedText = StringDecoder.decode("cssP(rrPLiHC_dd_L%CJdur8sd^%riPP8r>%si{L8e{>w", 83);

    final static String decodedShortText = StringDecoder.decode("xlShA-oBB7A-lL]#*L7%", 80);
    final static byte[] keyData = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };


    public final static String decodedLongText = StringDecoder.decode("k%%$%0Pz$>15K1fl 6+$P[jIPPH;P[OPk%%$;>L;P[jPV_Lz)YcN;.PKl>P%x%+zYGTnexh)qgYP82h%>|gyBG_Y!L%)Z8n$,Kfy0x+5% IxnO!~~K6B~zI7''%[88A%e.~GcYb)oL$6l1? %?z!GTZ==($k00Hn*H#[k_i~s~|,e84nP*0=x7z5,i}ee[5Zg%).bc=AY*2U_I=-y[Yx)-6.xg%TU$q1gzZ[V4ggj+I($,0Y$0$Z.~GBNk'VgzT'+s7h}eP)}k6}K6#<'P7*f ZjPi?)(n$OV(}c2$L02sl%=0(Lhf$Y1Hy0<yg>?l,}Bx-} *Hk!'nql$81-g:?$IB,U|?y;sq#%<?1T:6l7LPjy0 >sc~!H hsx465Bo;2-6%-P[P$", 44);

    /**
     * Only opens QueryListActivity; nothing is registered, despite the method name.
     */
    public void registerUpdateReceiver() {
        startActivity(new Intent(this, com.fendavel.dsoplannerfree.QueryListActivity.class));
    }

    /**
     * Only opens ObservationListActivity.
     */
    public void registerCommandReceiver() {
        startActivity(new Intent(this, com.fendavel.dsoplannerfree.ObservationListActivity.class));
    }

    /**
     * Only opens SkyActivity; nothing is unregistered.
     */
    public void unregisterCommandReceiver() {
        startActivity(new Intent(this, com.fendavel.dsoplannerfree.SkyActivity.class));
    }

    /**
     * Only opens SystemSettingsActivity.
     */
    public void unregisterUpdateReceiver() {
        startActivity(new Intent(this, com.fendavel.dsoplannerfree.SystemSettingsActivity.class));
    }

    /**
     * Only opens MiniLauncherActivity.
     */
    public void registerBatteryReceiver() {
        Intent intent = new Intent(this, com.fendavel.dsoplannerfree.MiniLauncherActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While resumeBlocked is set, the layout is not rebuilt and paused keeps the true value
        // set by onPause.
        if (this.resumeBlocked) {
            return;
        }
        this.handleResume();
        this.paused = false;
    }

    private void handleResume() {
        // The flag is cleared before restarting, so the new instance does not restart again; the
        // restart lets settings read in onCreate, such as fullscreen, take effect.
        if (SystemSettingsActivity.settingsChanged) {
            SystemSettingsActivity.settingsChanged = false;
            Intent intent = new Intent(this, MainActivity.class);
            // finish removes this instance and the intent starts a fresh one in its place.
            finish();

            startActivity(intent);
        } else {
            // Before the menu has been built, the progress layout is left as it is.
            if (this.contentLoaded) {
                initMainLayout();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause creates a new keyguard lock and re-enables the keyguard through it.
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        android.app.KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("keyguard");
        keyguardLock.reenableKeyguard();

        paused = true;
    }

    /**
     * True means the next back press only shows a toast; onKeyDown clears it and posts
     * EnableFlagRunnable to run 2 seconds later.
     */
    boolean backPressArmed = true;

    boolean paused = false;

    /**
     * Ids of the dialog slots currently held, stored as boxed Integers.
     */
    private Set acquiredSlots = new HashSet();

    /**
     * Grants a dialog slot and records it. Slot 1 is always granted, and slots 2 and 3 only while
     * 1 is not held. Slots 4 and 5 are granted only when nothing is held or just the other of the
     * pair is. Any other id returns false. closeWaitDialog releases a slot.
     */
    private boolean tryAcquireSlot(int slotId) {
        boolean result = false;
        switch (slotId) {
            case 1:
                result = true;
                acquiredSlots.add(slotId);
                break;

            case 2:
            case 3:
                // Slot 1 blocks 2 and 3, but 2 and 3 do not block each other, so the quick-start
                // and what's-new prompts can be held together.
                if (!acquiredSlots.contains(1)) {
                    result = true;
                    acquiredSlots.add(slotId);
                }
                break;

            case 4:
                // Example: with {5} held, slot 4 is granted; with {2} or {4, 5} held, it is
                // refused.
                if (acquiredSlots.isEmpty() || (acquiredSlots.size() == 1 && acquiredSlots.contains(5))) {
                    result = true;
                    acquiredSlots.add(slotId);
                }
                break;

            case 5:
                if (acquiredSlots.isEmpty() || (acquiredSlots.size() == 1 && acquiredSlots.contains(4))) {
                    result = true;
                    acquiredSlots.add(slotId);
                }
                break;
        }
        return result;
    }

    boolean dialogShown = false;
    boolean expansionChecked = false;
    /**
     * Set only by initMainLayout; guards the rebuild in handleResume and the release in onStop.
     */
    boolean contentLoaded = false;

    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);

        // requestWindowFeature has to be called before any setContentView, so this check comes
        // first.
        if (AppSettings.isFullscreenEnabled()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // Created before any background work starts, because setWaitMessage and the back-key delay
        // post to it.
        messageHandler = new MessageHandler(this);

        // The database copy runs synchronously on the UI thread, before any layout is shown.
        ensureDatabase();

        if (StringDecoder.isStartupEnabled()) {
            StartupThread.initializeData(getApplicationContext());
        }

        reservedHook();

        // tabletLayout selects the night variant of the progress layout.
        if (!tabletLayout) {
            setContentView(R.layout.progress);
        } else {
            setContentView(R.layout.progressnight);
        }

        // Registered once here and removed in onDestroy, so a stop and start does not add it twice.
        this.registerProgressReceiver();
        // Runs on its own thread with the application context rather than the activity.
        new Thread(new ConnectionStarter(this, getApplicationContext())).start();
    }

    final void initMainLayout() {
        Resources res = getResources();
        res.getConfiguration();
        // Set when the secondary flag is on: the start image is skipped and the red fmr icon set
        // is used instead of fmb.
        boolean blankStart = false;

        // Set before the layout swap, so onStop and onResume treat the menu as built from here on.
        contentLoaded = true;
        setContentView(R.layout.dsomain);

        int ori = this.getResources().getConfiguration().orientation;

        Button btn = null;


        Bitmap scaledDraw = null;
        if (!AppSettings.isSecondaryFlagEnabled()) {
            // Any Throwable from decoding or binding, including errors such as OutOfMemoryError,
            // is swallowed and leaves the start image empty.
            try {
                scaledDraw = AppSettings.isCurrentObjectEnabled() ? BitmapFactory.decodeResource(this.getResources(),
                        ori == Configuration.ORIENTATION_PORTRAIT ? R.drawable.som : R.drawable.som_rot)
                        : BitmapFactory.decodeResource(this.getResources(), R.drawable.blank);

                ImageView view = (ImageView) this.findViewById(R.id.start_image);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setImageBitmap(scaledDraw);
            } catch (Throwable ex) {
            }
        } else {
            blankStart = true;
        }

        btn = (Button) findViewById(R.id.dsoSelection);
        Display d1sp = getWindowManager().getDefaultDisplay();
        // Integer division of the display height: for example, 1920 px gives square icons of 160
        // px.
        int iconSize = d1sp.getHeight() / 12;

        // setCompoundDrawables draws with each drawable's own bounds, so every icon needs bounds
        // set before it is attached.
        Rect bounds = new Rect(0, 0, iconSize, iconSize);

        Drawable d1 = res.getDrawable(blankStart ? R.drawable.fmr_1 : R.drawable.fmb_1);
        d1.setBounds(bounds);

        Drawable d2 = res.getDrawable(blankStart ? R.drawable.fmr_2 : R.drawable.fmb_2);
        d2.setBounds(bounds);

        Drawable d3 = res.getDrawable(blankStart ? R.drawable.fmr_3 : R.drawable.fmb_3);
        d3.setBounds(bounds);

        Drawable d4 = res.getDrawable(blankStart ? R.drawable.fmr_4 : R.drawable.fmb_4);
        d4.setBounds(bounds);

        Drawable d5 = res.getDrawable(blankStart ? R.drawable.fmr_5 : R.drawable.fmb_5);
        d5.setBounds(bounds);

        // Set up click listeners for all the buttons
        btn.setOnClickListener(new ClickDelegate2(this));
        btn.setCompoundDrawables(d1, null, null, null);

        btn = (Button) this.findViewById(R.id.dsoObservation);
        btn.setOnClickListener(new DelegatingClickListener(this));
        btn.setCompoundDrawables(d2, null, null, null);

        btn = (Button) this.findViewById(R.id.dsoSky);
        btn.setOnClickListener(new PanelClickListener(this));
        btn.setCompoundDrawables(d3, null, null, null);

        btn = (Button) this.findViewById(R.id.dsoTwilight);
        btn.setOnClickListener(new ClickDelegate(this));
        btn.setCompoundDrawables(d4, null, null, null);

        btn = (Button) this.findViewById(R.id.dsoSettings);
        btn.setOnClickListener(new SaveClickListener2(this));
        btn.setCompoundDrawables(d5, null, null, null);

        // Check prefs for whether we need to show the quick start guide, show
        // it if necessary
        SharedPreferences prefs = AppSettings.getPrefs(this);
        // Defaults to true, so the prompt appears on first run; the preference is set to false
        // once it has been shown.
        boolean showQuickStart = prefs.getBoolean(AppConstants.quickStartShown, true);
        ShowDialogRunnable qsListener = new ShowDialogRunnable(this);

        // Slot 2 is refused while slot 1 is held, and the preference is then left unchanged, so
        // the prompt is offered again on a later rebuild.
        if (showQuickStart && tryAcquireSlot(2)) {
            Dialog dialog = trackDialog(InputDialog.createWaitDialog(this, getString(R.string.would_you_like_to_see_quick_start_guide_), qsListener));
            dialog.show();

            // Update preferences so that we don't show the quick start guide again
            AppSettings.setPref(AppConstants.quickStartShown, false, this);
        }

        prefs = AppSettings.getPrefs(this);
        // Defaults to false, so the prompt appears once; the preference is written before the
        // dialog is shown.
        if (!prefs.getBoolean(AppConstants.whatsNewShown, false) && tryAcquireSlot(3)) {

            AppSettings.setPref(AppConstants.whatsNewShown, true, this);

            ShowDialogTask2 task = new ShowDialogTask2(this);
            Dialog wnDialog = trackDialog(InputDialog.createWaitDialog(this, getString(R.string.would_you_like_to_see_whatsnew), task));
            wnDialog.show();
        }

        // The floating menu button is rebuilt over the new layout: the night variant in night mode,
        // the day variant otherwise.
        if (tabletLayout && AppSettings.isFloatingBackMenu(getApplicationContext())) {
            // Built from the full display height, not from iconSize.
            this.expansionDialog = AppSettings.createMenuButton(this, d1sp.getHeight());
        } else if (!tabletLayout && AppSettings.isFloatingBackMenuDay(getApplicationContext())) {
            this.expansionDialog = AppSettings.createMenuButton(this, d1sp.getHeight(), true);
        }
    }

    /*
     * Frees the start image and the button icons of the main layout.
     */
    private void releaseDrawables() {
        // Expects the dsomain layout to be current; onStop calls this only once contentLoaded is
        // set.
        ImageView view = (ImageView) this.findViewById(R.id.start_image);
        // Clearing the bitmap and icon references while stopped lets them be collected;
        // initMainLayout sets them again on the next resume.
        view.setImageBitmap(null);

        Button btn = (Button) findViewById(R.id.dsoSelection);
        btn.setCompoundDrawables(null, null, null, null);

        btn = (Button) findViewById(R.id.dsoObservation);
        btn.setCompoundDrawables(null, null, null, null);

        btn = (Button) findViewById(R.id.dsoSky);
        btn.setCompoundDrawables(null, null, null, null);

        btn = (Button) findViewById(R.id.dsoTwilight);
        btn.setCompoundDrawables(null, null, null, null);

        btn = (Button) findViewById(R.id.dsoSettings);
        btn.setCompoundDrawables(null, null, null, null);
    }

    private void ensureDatabase() {
        File dbpath = getDatabasePath(AppConstants.databaseName);
        // FileOutputStream cannot create missing parent directories, so they are made first.
        dbpath.getParentFile().mkdirs();
        SharedPreferences prefs = AppSettings.getPrefs(getApplicationContext());
        boolean copied = prefs.getBoolean(AppConstants.databaseCopied, false);

        boolean hasDb = false;
        // The file and the preference must both be present: if the file was deleted, or the
        // preference was never set after a failed copy, the database is copied again over whatever
        // is there.
        if (dbpath.exists() && copied) {
            hasDb = true;
        }

        if (!hasDb) {
            try {
                copyRawResource(R.raw.ngcic, getDatabasePath(AppConstants.databaseName));
                // Set only when the copy returns normally; failures are swallowed, so the next
                // launch tries again.
                AppSettings.setPref(AppConstants.databaseCopied, true, getApplicationContext());
            } catch (Exception ex) {
            }
        }
    }

    private void reservedHook() {
    }

    public void copyRawResource(int resourceId, File out) throws IOException {
        OutputStream oStream = null;
        InputStream iStream = null;
        try {
            iStream = getResources().openRawResource(resourceId);
            // FileOutputStream without append truncates an existing file.
            oStream = new BufferedOutputStream(new FileOutputStream(out));

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, which ends the loop.
            while ((read = iStream.read(buffer)) > 0) {
                oStream.write(buffer, 0, read);
            }
        } finally {
            // Nested finally blocks close the input even if flushing or closing the output throws.
            try {
                if (oStream != null) {
                    try {
                        oStream.flush();
                    } finally {
                        oStream.close();
                    }
                }
            } finally {
                if (iStream != null) {
                    iStream.close();
                }
            }
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Delegates the search key to StringDecoder, and returns its result.
        return StringDecoder.showSearchDialog(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The menu views only exist after initMainLayout; the progress layout has none of them.
        if (contentLoaded) {
            this.releaseDrawables();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs ExpansionFileRunnable on a new thread after the activity is torn down.
        Runnable clResp = new ExpansionFileRunnable(this);
        new Thread(clResp).start();

        // Matches the single registration in onCreate.
        this.unregisterProgressReceiver();
    }

    void setWaitMessage(String status) {
        // Posting lets callers on background threads update the message; SetWaitMessageTask runs
        // on messageHandler's thread.
        messageHandler.post(new SetWaitMessageTask(this, status));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;


        // While AppState.usePopupMenus is set, the menu key is consumed and does nothing.
        if (AppState.usePopupMenus && keyCode == KeyEvent.KEYCODE_MENU) {
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a first press shows the toast; a second press within 2 seconds finishes; a
            // later press shows the toast again only after EnableFlagRunnable has run.
            if (this.backPressArmed) {
                this.backPressArmed = false;

                Resources res = this.getResources();
                InputDialog.makeToast(res.getString(R.string.dsomain_backagain), this).show();

                EnableFlagRunnable enableFlag = new EnableFlagRunnable(this);
                messageHandler.postDelayed(enableFlag, 2000);
            } else {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    Message buildMessage(String msg, int what) {
        // obj may be null, as in the what-2 message sent when the check is turned off.
        Message message = new Message();
        message.obj = msg;
        message.what = what;
        return message;
    }

    void checkExpansionStatus(Handler messages) {
        Resources res = AppState.getContext().getResources();
        Message message = null;
        SharedPreferences prefs = AppSettings.getPrefs(AppState.getContext());
        // A true value skips the check: the attempt time is reset and what 2 is sent with no text.
        boolean disabled = prefs.getBoolean(AppConstants.PREF_EXPANSION_CHECKED, false);

        if (disabled) {
            // Resetting to -1 means the ten-minute wait does not apply to the next check that
            // runs.
            AppSettings.setPref(AppConstants.lastExpansionAttempt, -1L, this);
            messages.sendMessage(buildMessage(null, 2));
        } else {
            // check whether the expansion pack database exists on the sdcard. If
            // not, inform the user.
            message = buildMessage(res.getString(R.string.ep_extracting), 1);
            // Sent before the checks, so the progress text appears even when an error follows.
            messages.sendMessage(message);

            boolean ready = StringDecoder.hasPermission(1);

            if (!ready) {
                AppSettings.setPref(AppConstants.lastExpansionAttempt, -1L, this);
                message = buildMessage(res.getString(R.string.media_not_mounted_and_expansion_pack_not_expanded), 2);

                messages.sendMessage(message);
            } else {
                String longName = DatabaseMigrator.resolveDbPath(AppState.getContext(), AppState.expansionFileVersion);
                File expansionFile = new File(longName);

                if (!expansionFile.exists()) {
                    AppSettings.setPref(AppConstants.lastExpansionAttempt, -1L, this);
                    message = buildMessage(res.getString(R.string.expansion_pack_missing), 2);
                    messages.sendMessage(message);
                } else if (StringDecoder.getFreeSpace() < AppState.expansionRequiredSpace) {
                    AppSettings.setPref(AppConstants.lastExpansionAttempt, -1L, this);
                    message = buildMessage(res.getString(R.string.error_not_enough_free_space), 2);
                    messages.sendMessage(message);
                } else {
                    // get current time
                    prefs = AppSettings.getPrefs(this);
                    // Each failure branch above stores -1, so after a failure the next attempt
                    // starts at once.
                    long now = prefs.getLong(AppConstants.lastExpansionAttempt, -1);
                    long attempt = Calendar.getInstance().getTimeInMillis();

                    // Runs at most once per 600000 ms (ten minutes). Example: a stored -1 always
                    // passes; an attempt 300000 ms ago does not, and then nothing beyond the
                    // what-1 message is sent. This branch never sends what 2.
                    if (attempt - now >= 600000L) {
                        AppSettings.setPref(AppConstants.lastExpansionAttempt, attempt, this);

                        Intent service = new Intent(this, DataTransferService.class);
                        startService(service);
                    }
                }
            }

        }
    }

    /**
     * Follows the same steps as checkExpansionStatus, but uses the patch preference keys,
     * resolveBackupPath, patchRequiredSpace and the patch error strings.
     */
    final void checkPatchStatus(Handler messages) {
        Resources res = AppState.getContext().getResources();
        SharedPreferences prefs = AppSettings.getPrefs(AppState.getContext());

        boolean disabled = prefs.getBoolean(AppConstants.PREF_PATCH_CHECKED, false);

        Message message = null;

        if (disabled) {
            AppSettings.setPref(AppConstants.lastPatchAttempt, -1L, this);
            messages.sendMessage(buildMessage(null, 2));
        } else {
            // check whether the expansion pack database exists on the sdcard. If
            // not, inform the user.
            message = buildMessage(res.getString(R.string.ep_extracting), 1);
            messages.sendMessage(message);

            boolean ready = StringDecoder.hasPermission(1);

            if (!ready) {
                AppSettings.setPref(AppConstants.lastPatchAttempt, -1L, this);
                message = buildMessage(res.getString(R.string.media_not_mounted_and_expansion_pack_not_expanded), 2);

                messages.sendMessage(message);
            } else {
                String longName = DatabaseMigrator.resolveBackupPath(AppState.getContext(), AppState.patchFileVersion);
                File expansionFile = new File(longName);

                if (!expansionFile.exists()) {
                    AppSettings.setPref(AppConstants.lastPatchAttempt, -1L, this);
                    message = buildMessage(res.getString(R.string.expansion_patch_missing), 2);
                    messages.sendMessage(message);
                } else if (StringDecoder.getFreeSpace() < AppState.patchRequiredSpace) {
                    AppSettings.setPref(AppConstants.lastPatchAttempt, -1L, this);
                    message = buildMessage(res.getString(R.string.error_not_enough_free_space_patch), 2);
                    messages.sendMessage(message);
                } else {
                    // get current time
                    prefs = AppSettings.getPrefs(this);
                    long now = prefs.getLong(AppConstants.lastPatchAttempt, -1);
                    long attempt = Calendar.getInstance().getTimeInMillis();

                    // Throttled by the same ten-minute rule, using lastPatchAttempt.
                    if (attempt - now >= 600000L) {
                        AppSettings.setPref(AppConstants.lastPatchAttempt, attempt, this);
                        Intent service = new Intent(this, DataTransferService.class);
                        // Same service as the expansion check, with a boolean extra keyed by
                        // AppConstants.lastPatchAttempt added.
                        service.putExtra(AppConstants.lastPatchAttempt, true);
                        startService(service);
                    }
                }
            }
        }
    }

    /**
     * Created along with the activity, holding a reference to it; registered in onCreate.
     */
    BroadcastReceiver progressReceiver = new ErrorMessageReceiver(this);

    private void registerProgressReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.progressAction);
        // Local broadcasts with AppConstants.progressAction are delivered to progressReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, filter);
    }

    void closeWaitDialog(int slotId) {
        // Removing an id that is not held has no effect.
        acquiredSlots.remove(slotId);
    }

    private void unregisterProgressReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
    }

    protected static final Message sharedMessage = new Message();

    Handler messageHandler;
    FloatingMenuButton expansionDialog;
    private SensorEventListener sensorListener = null;

    @Override
    protected void onResultCode(int requestCode, int resultCode) {
        super.onResultCode(requestCode, resultCode);

        // A returned request code of 126 reopens settings and 101 reopens selection, by clicking
        // the menu button again; both need the dsomain layout to be showing.
        switch (requestCode) {
            case 126:
                findViewById(R.id.dsoSettings).performClick();
                break;

            case 101:
                findViewById(R.id.dsoSelection).performClick();
                break;
        }
    }

    @Override
    protected int defaultResultCode() {
        // Returns 1 for every call.
        return 1;
    }

    com.fendavel.dsoplannerfree.licensing.ExpansionFile expansionFile;
    com.fendavel.dsoplannerfree.licensing.PatchFile patchFile;
}
