/*
 * Base activity that prepares shared app state and theme, shows floating back and menu buttons,
 * and ties broadcast receivers to the lifecycle. The local message, error and result-code
 * receivers live between onResume and onPause, and the command and battery receivers live between
 * onStart and onStop. It also stores the content view's size on each focus change. On destroy it
 * dismisses tracked dialogs and frees the task id it took in onCreate.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class PlannerActivity extends Activity {
    /**
     * Action string for the command receiver, decoded once when the class loads.
     */
    private static final String commandAction = StringDecoder.decode("C;~BWl~3l;5*;53C$5lW;3PM|4]M.P8EMuX]ihi", 89);
    /**
     * Holds what AppSettings.applyNightTheme returned in onCreate. onResume passes it to
     * shouldRefresh and uses it to pick which floating-menu setting applies.
     */
    protected boolean tabletLayout;
    protected Handler handler = new Handler();
    BroadcastReceiver updateReceiver = new PlannerMessageReceiver(this);
    DownloadCompleteReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    BroadcastReceiver otherReceiver = new ResultCodeReceiver(this);
    /**
     * Recomputed on every resume; while true, no floating buttons are created.
     */
    protected boolean resumeBlocked = false;
    BroadcastReceiver batteryReceiver = null;
    protected FloatingMenuButton floatingButton = null;
    private FloatingMenuButton overlayView = null;
    /**
     * Id from TaskIdRegistry, taken in onCreate and removed in onDestroy.
     */
    private int pendingId = 0;
    /**
     * Dialogs registered through trackDialog, all dismissed in onDestroy.
     */
    private List<Dialog> dialogs = new ArrayList<>();

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        // The application context is stored before the theme is applied and before the superclass
        // setup runs.
        AppState.setContext(getApplicationContext());
        this.tabletLayout = AppSettings.applyNightTheme(this);
        super.onCreate(bundle);
        // When startup data is missing, the StartupThread's run is called directly rather than
        // started, so that work finishes on the main thread before onCreate returns.
        if (StartupThread.isDataMissing()) {
            StartupThread.configure(this);
            new StartupThread(this, null).run();
        }
        this.pendingId = TaskIdRegistry.createId();
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        // Re-evaluated on each resume, so a refresh decision from an earlier resume does not carry
        // over.
        this.resumeBlocked = StringDecoder.shouldRefresh(this, this.tabletLayout, this.pendingId);
        StringDecoder.applyDisplaySettings(this);
        // Registered here and unregistered in onPause, so message, error and result broadcasts
        // arrive only while the activity is in the foreground.
        registerUpdateReceiver();
        if (!this.resumeBlocked && this.tabletLayout && AppSettings.isFloatingBackMenu(getApplicationContext())) {
            // The display height is passed to both button factories.
            int height = ((WindowManager) getSystemService("window")).getDefaultDisplay().getHeight();
            // MainActivity gets only the menu button. The null checks stop repeated resumes from
            // creating second copies.
            if (this.floatingButton == null && !(this instanceof MainActivity)) {
                this.floatingButton = AppSettings.createBackButton(this, height);
            }
            if (this.overlayView == null) {
                this.overlayView = AppSettings.createMenuButton(this, height);
            }
        } else if (!this.resumeBlocked && !this.tabletLayout && AppSettings.isFloatingBackMenuDay(getApplicationContext())) {
            // Day branch, used when tabletLayout is false and the day floating-menu setting is on.
            // The factories also get the icon choice computed below.
            int height2 = ((WindowManager) getSystemService("window")).getDefaultDisplay().getHeight();
            // The day icons suit a light background: on SkyActivity the day chart skin, elsewhere
            // any skin but AMOLED.
            boolean isAmoledEnabled = this instanceof SkyActivity ? AppSettings.isSkinDayMode() : !AppSettings.isAmoledMode();
            if (this.floatingButton == null && !(this instanceof MainActivity)) {
                this.floatingButton = AppSettings.createBackButton(this, height2, isAmoledEnabled);
            }
            if (this.overlayView == null) {
                this.overlayView = AppSettings.createMenuButton(this, height2, isAmoledEnabled);
            }
        }
    }

    /**
     * Reapplies the display settings on resume: the screen brightness chosen in the settings.
     */
    protected void applyDisplaySettings() {
        StringDecoder.applyDisplaySettings(this);
    }

    protected void hideOverlay() {
        if (this.overlayView != null) {
            this.overlayView.hide();
        }
    }

    protected void setOverlayClickListener(View.OnClickListener onClickListener) {
        if (this.overlayView != null) {
            this.overlayView.setOnClickListener(onClickListener);
        }
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        unregisterUpdateReceiver();
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        registerCommandReceiver();
        registerBatteryReceiver();
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
        unregisterCommandReceiver();
        unregisterBatteryReceiver();
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Runs on both focus gain and loss, so AppState always holds the latest content size.
        View findViewById = getWindow().findViewById(android.R.id.content);
        AppState.screenHeight = findViewById.getHeight();
        AppState.screenWidth = findViewById.getWidth();
    }

    /**
     * Returns the same dialog so callers can chain; the list only grows until onDestroy.
     */
    protected Dialog trackDialog(Dialog dialog) {
        this.dialogs.add(dialog);
        return dialog;
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        // Each tracked dialog is dismissed before super.onDestroy. An exception from one dismiss
        // is swallowed so the rest are still dismissed.
        for (Dialog dialog : this.dialogs) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
        TaskIdRegistry.removeId(this.pendingId);
    }

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.ACTION_SHOW_MESSAGE);
        intentFilter.addAction(AppConstants.ACTION_SHOW_ERROR);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.updateReceiver, intentFilter);
        // The result-code receiver gets its own filter, on the same local manager as the message
        // and error receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.otherReceiver, new IntentFilter(ResultCodeReceiver.ACTION_RESULT_CODE));
    }

    private void registerCommandReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(commandAction);
        // Registered with the system registerReceiver rather than LocalBroadcastManager, so it
        // gets that action from system-wide broadcasts.
        registerReceiver(this.downloadReceiver, intentFilter);
    }

    private void unregisterCommandReceiver() {
        unregisterReceiver(this.downloadReceiver);
    }

    private void unregisterUpdateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.updateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.otherReceiver);
    }

    private void registerBatteryReceiver() {
        // A new receiver is built on each onStart and registered for battery-change broadcasts.
        this.batteryReceiver = new BatteryLevelReceiver(this);
        registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }

    private void unregisterBatteryReceiver() {
        // Guards an onStop that comes before any onStart has made a receiver.
        if (this.batteryReceiver != null) {
            unregisterReceiver(this.batteryReceiver);
        }
    }

    @Override // android.app.Activity
    public boolean onSearchRequested() {
        return StringDecoder.showSearchDialog(this);
    }

    /**
     * Subclasses may override this; the base returns -1.
     */
    protected int defaultResultCode() {
        return -1;
    }

    /**
     * Any delivered result keeps the screen on, and code 102 also finishes the activity.
     */
    protected void onResultCode(int i, int i2) {
        getWindow().getDecorView().setKeepScreenOn(true);
        if (i == 102) {
            finish();
        }
    }
}
