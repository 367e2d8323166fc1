/*
 * Runs the interactive sky chart screen. It binds DownloadService and three local broadcast
 * receivers between onStart and onStop. It restores the saved view (FOV index, pan, roll, time,
 * target) on resume and snapshots it again on pause. It drives the orientation sensors, and it
 * sends every menu id from the options menu, popup menu, panes, keys and gestures through
 * onMenuAction. Most view state is shared through static CelestialPoint fields (FOV, sidereal
 * time, pan and roll, orientation, direction), so each action sets those fields first and then
 * asks skyView to redraw.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;
import com.fendavel.dsoplannerfree.contextmenu.PopupMenu;
import com.fendavel.dsoplannerfree.d.DownloadService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own gesture listener, so the GestureDetector built in the constructor
 * reports flings and long presses here. It also listens for popup menu picks, which are passed on
 * to onMenuAction.
 */
public class SkyActivity extends PlannerActivity implements
        GestureDetector.OnGestureListener, MenuItemSelectListener {

    /**
     * These strings are produced by StringDecoder when the class loads. Several of them fill the
     * fovValues and fovLabels tables below. ORIENTATION_KEY is read as a preference key,
     * TIME_PREFIX starts the short time label and LABEL_Q50 is the centre-coordinate format.
     */
    private static final String STATE_TAG = StringDecoder.decode("G*L", 74);
    private static final String KEY_FOV = StringDecoder.decode(" vv", 50);
    private static final String VIEW_TAG = StringDecoder.decode("tp+p[", 41);
    private static final String EXTRA_TAG = StringDecoder.decode("M?3FOJJl4d1d+", 46);
    private static final String LABEL_FQ = StringDecoder.decode("5'5E", 27);
    private static final String LABEL_HQ = StringDecoder.decode(":%@h", 6);
    private static final String DIFFICULTY_DIALOG_FOV = StringDecoder.decode("R}^P", 36);
    private static final String DIFFICULTY_DIALOG_FOV2 = StringDecoder.decode("R}P", 36);
    private static final String DIFFICULTY_DIALOG_FOV3 = StringDecoder.decode("#", 52);
    private static final String DIFFICULTY_DIALOG_FOV4 = StringDecoder.decode("Y", 15);
    private static final String DIFFICULTY_DIALOG_FOV5 = StringDecoder.decode("^", 88);
    private static final String DIFFICULTY_DIALOG_FOV6 = StringDecoder.decode("*<", 71);
    private static final String DIFFICULTY_DIALOG_FOV7 = StringDecoder.decode("X$", 73);
    private static final String NOTIFICATION_BUTTON3 = StringDecoder.decode("w8", 12);
    private static final String NOTIFICATION_MESSAGE2 = StringDecoder.decode("I9", 35);
    private static final String NOTIFICATION_BUTTON4 = StringDecoder.decode("Jl", 90);
    private static final String FOV_VALUE_6 = StringDecoder.decode("c ", 14);
    public static final String ORIENTATION_KEY = StringDecoder.decode(";nZf'cHcfq:~", 44);
    private static final String BOLDNESS_OPTION_0 = StringDecoder.decode("bBZ", 42);
    /**
     * Shares its string with the sixth fovValues entry. It is the fallback radius text shown in
     * the nearby-search dialog when no radius has been saved.
     */
    private static final String DEFAULT_NEARBY_RADIUS = SkyActivity.BOLDNESS_OPTION_0;
    private static final String BOLDNESS_OPTION_2 = StringDecoder.decode("ee~", 74);
    private static final String BOLDNESS_OPTION_3 = StringDecoder.decode("n-r", 5);
    private static final String BOLDNESS_OPTION_4 = StringDecoder.decode("GD(", 89);
    private static final String BOLDNESS_OPTION_5 = StringDecoder.decode("-$T", 61);
    private static final String BOLDNESS_OPTION_6 = StringDecoder.decode("ei+", 44);
    private static final String BOLDNESS_OPTION_7 = StringDecoder.decode("-+&", 31);
    private static final String FOV_VALUE_4 = StringDecoder.decode("d@@", 28);
    private static final String FOV_VALUE_3 = StringDecoder.decode("b8Z", 42);
    private static final String FOV_VALUE_2 = StringDecoder.decode("i1 ", 14);
    private static final String FOV_VALUE_1 = StringDecoder.decode("8bb", 91);
    private static final String FOV_VALUE_0 = StringDecoder.decode("g^)", 11);
    private static final String TIME_PREFIX = StringDecoder.decode(">os+", 30);
    private static final String SPARE_LABEL = StringDecoder.decode("jEgcS?S", 10);
    private static final String LABEL_Q50 = StringDecoder.decode("Q0wV$;NR7$;NJ;E$p$;NR7$;NJ;E", 51);
    static final String KEY_LAUNCH_MODE = StringDecoder.decode("V4[", 25);
    static final String SETTING_KILL = StringDecoder.decode("(fZq:n)q&", 44);
    static final String RA_PREFIX = "RA ";
    static final String NAME_PREFIX = "name ";
    public static boolean needsRestart = false;
    /**
     * Indexed by the FOV selector position, with 19 entries. applyViewState parses
     * fovValues[state.mode] as a double to set the FOV, and stepFov keeps the index between 0 and
     * length - 1.
     */
    public static String[] fovValues = {SkyActivity.FOV_VALUE_0, SkyActivity.FOV_VALUE_1, SkyActivity.FOV_VALUE_2,
            SkyActivity.FOV_VALUE_3, SkyActivity.FOV_VALUE_4, SkyActivity.BOLDNESS_OPTION_0, SkyActivity.FOV_VALUE_6,
            SkyActivity.NOTIFICATION_BUTTON4, SkyActivity.NOTIFICATION_MESSAGE2, SkyActivity.NOTIFICATION_BUTTON3,
            SkyActivity.DIFFICULTY_DIALOG_FOV7, SkyActivity.DIFFICULTY_DIALOG_FOV6, SkyActivity.DIFFICULTY_DIALOG_FOV5,
            SkyActivity.DIFFICULTY_DIALOG_FOV4, SkyActivity.DIFFICULTY_DIALOG_FOV3, SkyActivity.DIFFICULTY_DIALOG_FOV2,
            SkyActivity.DIFFICULTY_DIALOG_FOV, SkyActivity.LABEL_HQ, SkyActivity.LABEL_FQ};
    /**
     * Upper bound passed to parseClamped in setFovFromText: the first fovValues entry parsed as an
     * int, plus 5.
     */
    private static int maxProgress = Integer.parseInt(SkyActivity.fovValues[0]) + 5;

    Artv txtStatus;
    /**
     * Thread running the current nearby search; isNearbySearchRunning checks it so that only one
     * search is started at a time.
     */
    private Thread activeThread;
    Artv txtSel;
    DownloadService skyService;
    RelativeLayout rlMain;
    DateFields dtFields;
    Artv txtArc;
    InputDialog dialog;
    View btnExtraMenu;
    ScopeSettings scopeSettings;
    SkyView skyView;
    Artv txtTime;
    ChoiceButton fovSelector;
    private PopupMenu menuPopups;
    /**
     * Display labels matching fovValues index for index; both arrays hold 19 entries and are
     * exposed through getFovLabels and getFovValues.
     */
    String[] fovLabels = {SkyActivity.BOLDNESS_OPTION_7, SkyActivity.BOLDNESS_OPTION_6, SkyActivity.BOLDNESS_OPTION_5,
            SkyActivity.BOLDNESS_OPTION_4, SkyActivity.BOLDNESS_OPTION_3, SkyActivity.BOLDNESS_OPTION_2,
            SkyActivity.FOV_VALUE_6, SkyActivity.NOTIFICATION_BUTTON4, SkyActivity.NOTIFICATION_MESSAGE2,
            SkyActivity.NOTIFICATION_BUTTON3, SkyActivity.DIFFICULTY_DIALOG_FOV7, SkyActivity.DIFFICULTY_DIALOG_FOV6,
            SkyActivity.DIFFICULTY_DIALOG_FOV5, SkyActivity.DIFFICULTY_DIALOG_FOV4, SkyActivity.DIFFICULTY_DIALOG_FOV3,
            "30'", "15'", "7.2'", "3.6'"};
    private final int sensorDelayUi;
    private final int sensorDelayNormal;
    /**
     * Non-null only between a successful registerSensors and the next stopSensors, which resets it
     * to null.
     */
    private SensorEventListener sensorListener;
    OrientationTracker skyBg;
    private int views;
    private Thread worker;
    FovSlider fovPanel;
    FilterPanel magPanel;
    boolean useDSS;
    boolean isDssLoading;
    boolean serviceBound;
    List objectList;
    SkyObject selObject;
    /**
     * Volatile, so any thread that reads it sees the list most recently assigned.
     */
    volatile List foundObjects;
    private ServiceConnection serviceConnection;
    BroadcastReceiver commandReceiver;
    BroadcastReceiver locationReceiver;
    BroadcastReceiver settingsReceiver;
    Handler mainHandler;
    private Handler asyncHandler;
    Runnable dssRunnable;
    Runnable compassRunnable;
    private double storedAngle;
    boolean sensorsRegistered;
    /**
     * Captured once in launch mode 1 by applyViewState; the back key writes it back through
     * applyCalendar before finishing.
     */
    private Calendar startCalendar;
    private boolean startTimeSaved;
    boolean refreshPending;
    /**
     * Launch mode read from the intent extra in onCreate; defaults to 0.
     */
    int mode;
    /**
     * One-shot flag: refreshView clears it and opens the nearby-search dialog.
     */
    boolean showNearbyOnResume;
    GestureDetector gestureDetector;
    Object messageDialog;

    /**
     * The listeners, handlers and runnables are all created with a reference to this activity
     * before onCreate runs, so onCreate can call asyncHandler directly.
     */
    public SkyActivity() {
        sensorDelayUi = 2;
        sensorDelayNormal = 3;
        sensorListener = null;
        skyBg = null;
        views = 0;
        worker = null;
        fovPanel = null;
        magPanel = null;
        useDSS = false;
        isDssLoading = false;
        serviceBound = false;
        objectList = new ArrayList();
        selObject = null;
        foundObjects = new ArrayList();
        serviceConnection = new SkyServiceConnection(this);
        commandReceiver = new StopReceiver(this);
        locationReceiver = new SkyBroadcastReceiver(this);
        settingsReceiver = new LocationBroadcastReceiver(this);
        mainHandler = new ViewMessageHandler(this);
        asyncHandler = new SetupHandler(this);
        dssRunnable = new AutoRefreshRunnable(this);
        compassRunnable = new SkyRefreshTask(this);
        storedAngle = 0.0;
        sensorsRegistered = false;
        startCalendar = null;
        startTimeSaved = false;
        refreshPending = false;
        mode = 0;
        showNearbyOnResume = false;

        // The activity serves as both the context and the OnGestureListener; dispatchTouchEvent
        // feeds this detector every touch.
        gestureDetector = new GestureDetector(this);
    }

    @Override
    protected int defaultResultCode() {
        return 7;
    }

    @Override
    protected void onResultCode(int newCode, int oldCode) {
    }

    /**
     * Each receiver gets its own filter with one action on the in-process LocalBroadcastManager.
     * onStop removes all three again through unregisterReceivers.
     */
    private void registerReceivers() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.ACTION_COMMAND);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.commandReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(AppConstants.ACTION_SLEW);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.settingsReceiver, filter2);

        IntentFilter filter3 = new IntentFilter();
        filter3.addAction(AppConstants.ACTION_DOWNLOAD_STATUS);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.locationReceiver, filter3);
    }

    /**
     * Besides unregistering the receivers, this releases skyView's service handle, so it must run
     * while skyView is still set.
     */
    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.commandReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.settingsReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.locationReceiver);
        skyView.releaseService();
    }

    /**
     * Shows a warning only when the file count is strictly above 160; for example, 161 files shows
     * it and 160 does not.
     */
    final void checkImageLimit() {
        if (AppSettings.getFileCount() > 160) {
            InputDialog dialog = new InputDialog(this);
            String msg = getString(R.string.you_have_exceeded_the_dss_image_count_free_version_please_make_sure_that_there_is_not_more_than_) + "140" + getString(R.string._images_in_) + AppState.pointsDirPath + getString(R.string._folder);
            dialog.setMessage(msg);
            dialog.setOkText(getString(R.string.ok));
            dialog.show();
        }
    }

    /**
     * BIND_AUTO_CREATE starts DownloadService if it is not running. serviceBound is checked in
     * onStop before unbinding.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, DownloadService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        registerReceivers();
    }

    /**
     * Unbinds only when serviceBound is true, then clears the flag so a second stop does not
     * unbind twice.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (this.serviceBound) {
            unbindService(this.serviceConnection);
            this.serviceBound = false;
        }
        unregisterReceivers();
    }

    /**
     * Request code 2 comes from the pickDateTime action, which starts Ca12. The result time
     * defaults to now when the extra is missing. Request code 3 restarts the activity whatever its
     * result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            long timeMs = data.getLongExtra(AppConstants.EXTRA_TIME, Calendar.getInstance().getTimeInMillis());
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeMs);
            // The order matters: the calendar is applied first, then the sidereal time is computed
            // from it and stored statically, so the refresh below draws for the picked time.
            StringDecoder.applyCalendar(cal, this);
            double jd = StringDecoder.computeSiderealTime(cal);
            CelestialPoint.setLocalSiderealTime(jd);
            // onActivityResult runs before onResume, and refreshView then reapplies scopeSettings.
            // Storing the picked calendar here keeps that reapply from putting back the time saved
            // in onPause.
            if (this.scopeSettings != null) {
                this.scopeSettings.calendar = cal;
            }
            if (this.dtFields != null) {
                this.dtFields.setCalendar(cal);
            }
            if (this.skyView != null) {
                this.skyView.refreshSky(false);
            }
        }
        if (requestCode == 3) {
            restartActivity();
        }
    }

    /**
     * Reuses the launching intent. Transitions are set to none both before and after finish, and
     * NO_ANIMATION is added, so the restart shows no animation.
     */
    void restartActivity() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Removes both posted runnables so they cannot fire while paused, then snapshots the view into
     * scopeSettings. onResume reapplies that in-memory copy, and save also writes it out. The
     * query cache disabled at the end is re-enabled at the start of refreshView.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mainHandler.removeCallbacks(dssRunnable);
        mainHandler.removeCallbacks(compassRunnable);
        int selIndex = fovSelector.getSelectedIndex();
        Reticle pos = skyView.getReticle();
        CelestialPoint target = pos.getTarget();
        // getPan() goes into the field read back as state.fieldOfView, and getRollAngle() into
        // state.rollAngle. applyViewState then passes them as the second and first arguments of
        // setPanAndRoll. selIndex becomes state.mode, the fovValues index.
        this.scopeSettings = new ScopeSettings(selIndex, CelestialPoint.getPan(), CelestialPoint.getRollAngle(), StringDecoder.currentCalendar(this), target, CelestialPoint.orientation, CelestialPoint.direction, skyView.getSelectedConBoundary(), false);
        this.scopeSettings.save(this);
        // The zoom preference stores the selector index, not the FOV in degrees.
        AppSettings.setPref(AppConstants.zoomKey, Integer.valueOf(selIndex), this);
        SkyCache.getInstance().stop();
        stopSensors();
        FilterPanel.saveSettings(this);
        FovSlider.saveLevels();
        QueryThread.cache.disable();
    }

    /**
     * Three guards stop onResume from registering twice: the flag, the listener still being null,
     * and at least one of the auto-rotate or gyro settings being on. The listener is registered
     * for the accelerometer and the magnetic-field sensor, both at UI delay.
     */
    final void registerSensors() {
        if (!this.sensorsRegistered && this.sensorListener == null && (AppSettings.isAutoRotateEnabled() || AppSettings.isGyroEnabled())) {
            skyBg.loadSettings();
            this.sensorListener = new SkyOrientationListener(this);
            SensorManager manager = (SensorManager) getSystemService(SENSOR_SERVICE);
            if (manager != null) {
                this.sensorsRegistered = true;
                Sensor accelSensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                manager.registerListener(this.sensorListener, accelSensor, SensorManager.SENSOR_DELAY_UI);
                Sensor gyroSensor = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                manager.registerListener(this.sensorListener, gyroSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Acts only when a listener exists. It also resets the screen rotation to 0 so the chart is
     * not left turned by the last sensor reading.
     */
    final void stopSensors() {
        SensorManager manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (manager != null && this.sensorListener != null) {
            this.sensorsRegistered = false;
            manager.unregisterListener(this.sensorListener);
            this.sensorListener = null;
            CelestialPoint.setScreenRotation(0.0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    /**
     * Called on every resume. A pending restart is consumed once, and the rest of the method still
     * runs on this instance afterwards.
     */
    private void refreshView() {
        if (needsRestart) {
            needsRestart = false;
            restartActivity();
        }
        // Re-enables the cache that onPause disabled.
        QueryThread.cache.enable();
        // Does nothing while scopeSettings is null; otherwise restores the FOV, time, target, pan
        // and roll from the snapshot.
        applyViewState(this.scopeSettings);
        skyView.collectVisibleObjects();
        skyView.refreshObjects();
        // The delayed auto-time task is posted only when the stored real-time flag is on. The
        // compass task, when enabled, fires a second earlier.
        if (setActive(AppSettings.isShowLabels())) {
            mainHandler.postDelayed(dssRunnable, 2000L);
        }
        if (AppSettings.isListOptionEnabled()) {
            mainHandler.postDelayed(compassRunnable, 1000L);
        }
        skyView.loadDisplayOptions();
        updateCoordinates();
        PointRequest request = SkyView.captureViewState();
        double fov = CelestialPoint.getFov();
        double maxFov = AppSettings.getMaxFov();
        boolean dssEnabled = AppSettings.isDssKeyEnabled();
        // Images are requested only when the FOV is no wider than the maximum and DSS display is
        // on. For example, FOV 2.0 with maximum 5.0 requests them, while FOV 6.0 does not.
        // onSkyRefresh uses the same rule.
        if (fov <= maxFov && dssEnabled) {
            SkyCache.getInstance().request(request, skyView, mainHandler);
        }
        // Rotation is reset before the sensors register again, so the first sensor reading starts
        // from an unrotated chart.
        CelestialPoint.setScreenRotation(0.0);
        skyBg.loadSettings();
        registerSensors();
        AppSettings.loadSkyFromPrefs();
        if (this.showNearbyOnResume) {
            this.showNearbyOnResume = false;
            onMenuAction(R.id.nbyGraph);
        }
        setOverlayClickListener(new MenuClickListener(this));
        // The preference defaults to true when it is absent. It is set to false before the dialog
        // is shown, so the warning appears on the first resume only.
        if (AppSettings.loadSettingBoolean(getApplicationContext(), AppConstants.PREF_DSS_WARNING_SHOWN, true)) {
            AppSettings.setPref(AppConstants.PREF_DSS_WARNING_SHOWN, Boolean.valueOf(false), getApplicationContext());
            Dialog dlg = (Dialog) InputDialog.createTimedDialog(this, getString(R.string.menu_warning), 0);
            trackDialog(dlg).show();
        }
    }

    /**
     * Id 0 builds the date picker, id 1 the time picker and id 3 the RA/Dec entry dialog. The date
     * and time pickers start from dtFields. The time picker uses the 12-hour format because its
     * last argument is false.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
            case 0:
                dialog = new DatePickerDialog(this, this.dtFields.dateSetListener, this.dtFields.year, this.dtFields.month, this.dtFields.day);
                break;
            case 1:
                dialog = new TimePickerDialog(this, this.dtFields.timeSetListener, this.dtFields.hour, this.dtFields.minute, false);
                break;
            case 3:
                InputDialog id3 = new InputDialog(this);
                id3.setTitle(getString(R.string.set_center_s_ra_dec_2000_));
                id3.setContentLayout(R.layout.getradec);
                id3.setOkButton(getString(R.string.ok), new CoordinateSubmitListener(this, id3));
                id3.setCancelText(getString(R.string.cancel));
                dialog = id3;
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * The dialog has two items: info, and then either download or remove depending on whether the
     * contour is unnamed. MenuActionCallback receives the contour so it can act on the chosen
     * item.
     */
    private Dialog buildObjectMenu(final DataSource2 contour) {
        InputDialog dialog = new InputDialog(this);
        String[] labels = new String[] { getString(R.string.info), contour.isUnnamed() ? getString(R.string.download) : getString(R.string.remove) };
        dialog.setTitle(getString(R.string.select_dss_action));
        dialog.setOkText("");
        dialog.setInputText("-1");
        dialog.setItems(labels, new MenuActionCallback(this, contour));
        return dialog;
    }

    /**
     * Items 2 and 3 flip their labels to match the current image and contour settings.
     * showDownload becomes false when images are already shown and is handed to the callback.
     */
    private Dialog buildDssDialog() {
        InputDialog dialog = new InputDialog(this);
        String[] labels = new String[] { getString(R.string.single_image_small_object_), getString(R.string.nine_images_larger_object_),
                getString(R.string.show_dss_images), getString(R.string.show_dss_contours) };
        boolean showDownload = true;
        boolean dssShown = AppSettings.isDssKeyEnabled();
        if (dssShown) {
            labels[2] = getString(R.string.hide_dss_images);
            showDownload = false;
        }
        boolean contoursShown = AppSettings.isDssFlag();
        if (contoursShown) {
            labels[3] = getString(R.string.hide_dss_contours);
        }
        dialog.setTitle(getString(R.string.how_much_to_download_));
        dialog.setOkText("");
        dialog.setInputText("-1");
        dialog.setItems(labels, new SkyOptionCallback(this, showDownload, dialog));
        return dialog;
    }

    /**
     * The framework reuses a dialog after onCreateDialog builds it once, so the pickers are reset
     * to dtFields each time they are shown.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 0:
                ((DatePickerDialog) dialog).updateDate(dtFields.year, dtFields.month,
                        dtFields.day);
                return;
            case 1:
                ((TimePickerDialog) dialog).updateTime(dtFields.hour, dtFields.minute);
                return;
        }
    }

    /**
     * Pushes the dtFields time into the global sidereal time, redraws the sky and updates the time
     * label.
     */
    final void startSetup() {
        Calendar cal = dtFields.getCalendar();
        StringDecoder.applyCalendar(cal, this);
        double jd = StringDecoder.computeSiderealTime(cal);
        CelestialPoint.setLocalSiderealTime(jd);
        skyView.refreshSky(false);
        updateTimeText();
    }

    /**
     * Applies a snapshot in a fixed order: FOV, time, invalidated object positions, target
     * reticle, sidereal time and date, pan and roll, pixel targets, boundary, and finally the
     * selector. A null state leaves everything unchanged.
     */
    private void applyViewState(ScopeSettings state) {
        if (state != null) {
            // state.mode is used directly as a fovValues index, so it must lie within 0 to 18.
            CelestialPoint.setFov(Double.parseDouble(fovValues[state.mode]));
            fovPanel.setFov(CelestialPoint.getFov());

            // In launch mode 1 the current time is kept only the first time, so the back key can
            // restore the time the screen opened with.
            if (mode == 1 && !startTimeSaved) {
                startCalendar = StringDecoder.currentCalendar(getApplicationContext());
                startTimeSaved = true;
            }

            StringDecoder.applyCalendar(state.calendar, this);

            if (skyView.selectedBody != null) {
                skyView.selectedBody.invalidate();
            }

            // The list id comes from preferences, with 20 as the default. Each SelectableEntry's
            // object is invalidated so its position is recomputed for the restored time.
            SharedPreferences prefs = AppSettings.getPreferences(this);
            int limit = prefs.getInt(AppConstants.PREF_LIST_ID, 20);
            SortableList dsos = ListRegistry.getInstance().getList(limit);

            for (Object item : dsos) {
                if (item instanceof SelectableEntry) {
                    SelectableEntry iPos = (SelectableEntry) item;
                    ((SkyObject) iPos.first).invalidate();
                }
            }

            // Each planet symbol is invalidated and given the restored calendar.
            for (PlanetSymbol pos : (List<PlanetSymbol>) AppState.planetList) {
                pos.invalidate();
                pos.onTimeChanged(state.calendar);
            }

            // The reticle starts empty at 0,0. When the snapshot has no point, the target falls
            // back to skyView's selected body.
            Reticle reticle = new Reticle(0.0F, 0.0F);
            CelestialPoint target = state.celestialPoint;
            if (target == null)
                target = skyView.selectedBody;
            boolean validPos = true;

            SortableList viewTimeList = ListRegistry.getInstance().getList(9);

            // Entries 1 and 2 must fail the check, all others must pass it
            boolean invalidView = true;
            // Worked example: the values 15, 20, 30 and 118 give remainders 0, 5, 15 and 0. Entry
            // 0 and entry 3 pass the zero test, and entries 1 and 2 pass the non-zero test, so
            // invalidView stays true. A null or empty list also leaves it true.
            if (viewTimeList != null) {
                for (int q = 0; q < viewTimeList.size(); ++q) {
                    int checkK = (Integer) viewTimeList.get(q);
                    if (q == 0 || (q >= 3))
                        invalidView &= ((checkK - 15) % 103) == 0;
                    else
                        invalidView &= ((checkK - 15) % 103)!= 0;
                }
            }

            // Only when the pattern check fails does a SkyObjectSymbol's isInView decide whether
            // the target is used and whether the saved roll is kept.
            boolean onlyValid = invalidView == false;
            if (onlyValid && state.celestialPoint instanceof SkyObjectSymbol)
                validPos = ((SkyObjectSymbol) state.celestialPoint).isInView();

            if (target != null && validPos == true) {
                reticle.setPosition(target.getRightAscension(), target
                        .getDeclination());
                reticle.setTarget(target);
            }

            // The reticle is installed even when it has no target, which clears any earlier one.
            skyView.setViewTarget(reticle);

            CelestialPoint.setLocalSiderealTime(StringDecoder.computeSiderealTime(state.calendar));
            CelestialPoint.setDate(state.calendar);

            // Cases: when onlyValid is true and the target is out of view, pan becomes 0 and roll
            // stays 0. Otherwise the saved roll is used with the saved pan. When the snapshot has
            // no point but a body is selected, roll and pan become its azimuth and altitude.
            double rollValue = 0.0;
            double panValue = state.fieldOfView;
            if (onlyValid && !validPos)
                panValue = 0.0;
            else
                rollValue = state.rollAngle;
            if (state.celestialPoint == null && skyView.selectedBody != null) {
                rollValue = skyView.selectedBody.getAzimuth();
                panValue = skyView.selectedBody.currentAltitude();
            }

            CelestialPoint.setPanAndRoll(rollValue, panValue);
            // Pixel targets are recomputed only after pan and roll are set, so they match the
            // restored view.
            skyView.updatePixelTargets();

            // A variant of 0 skips restoring the constellation boundary.
            if (state.variant != 0)
                skyView.setBoundaryMode(state.variant,
                        state.flag);
            // Moves the FOV selector to the restored index so the control matches the FOV set
            // above.
            fovSelector.selectIndex(state.mode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean("destroyed", true);
    }

    /**
     * applyNightTheme runs before any setup and its result is kept in tabletLayout, which
     * setupRadialMenu later reads to choose icons and colours. The launch mode is read before
     * asyncHandler runs, and that handler is called directly, not posted, so setup finishes inside
     * onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabletLayout = AppSettings.applyNightTheme(this);
        Intent intent = getIntent();
        this.mode = intent.getIntExtra(AppConstants.EXTRA_LAUNCH_MODE, 0);
        this.asyncHandler.handleMessage(null);
    }

    /**
     * Input that does not parse to a positive value, or that falls outside the range, leaves the
     * view as it is. A positive FOV resets the view and updates both slider panels.
     */
    public void setFovFromText(String raw) {
        double fov = AppSettings.parseClamped(raw, -1.0, -1.0, maxProgress);
        if (fov > 0) {
            CelestialPoint.setFov(fov);
            skyView.resetView();
            fovPanel.setFov(fov);
            magPanel.updateRangeSlider();
        }
    }

    /**
     * In day skin mode the left pane centres on the target before opening its info; in other modes
     * it only opens the info. The right pane opens the date-time picker activity.
     */
    void handleButtonClick(View view) {
        switch (view.getId()) {
            case R.id.leftPane:
                if (AppSettings.isSkinDayMode())
                    onMenuAction(R.id.center);
                onMenuAction(R.id.infoGraph);
                break;
            case R.id.rightPane:
                onMenuAction(R.id.pickDateTime);
                break;
        }
    }

    public void setStatusText(String text) {
        txtStatus.setText(text);
    }

    /**
     * Converts the current pan and roll to altitude and azimuth, then to RA/Dec for the current
     * time. Both are normalised and formatted with LABEL_Q50 under Locale.US, so the decimal
     * separator is always a period whatever the device locale.
     */
    public void updateCoordinates() {
        double altKey = CelestialPoint.computeAltitude(CelestialPoint
                .getPan(), CelestialPoint.getRollAngle());
        double azKey = CelestialPoint.computeAzimuth(CelestialPoint
                .getPan(), CelestialPoint.getRollAngle());

        CelestialPoint xhair = new CelestialPoint(azKey, altKey);
        Calendar utc = StringDecoder.currentCalendar(this);
        xhair = StringDecoder.computeCurrentPosition(xhair, utc);

        xhair.rightAscension = (float) StringDecoder.normalizeHours(xhair.rightAscension);
        xhair.declination = (float) StringDecoder.normalizeDegrees(xhair.declination);

        String dec = "+";
        // The sign is taken before conversion because the sexagesimal split is done on the
        // absolute declination.
        boolean negDec = (xhair.declination < 0.0F);
        if (negDec)
            dec = "-";

        com.fendavel.dsoplannerfree.codec.IntTriple sexHr = StringDecoder.toSexagesimal(xhair.rightAscension);
        com.fendavel.dsoplannerfree.codec.IntTriple sexAng = StringDecoder.toSexagesimal(negDec ? (double) -xhair.declination : xhair.declination);

        // The fractional part is second + first/60 + 0.5. For example, third 5, second 34 and
        // first 30 pass the integer 5 and the double 35.0.
        String coordText = String.format(Locale.US, LABEL_Q50, Integer
                .valueOf(sexHr.third),
                Double.valueOf(sexHr.second + (sexHr.first / 60.0F + 0.5)), dec,
                Integer.valueOf(sexAng.third),
                Double.valueOf(sexAng.second + (sexAng.first / 60.0F + 0.5)));

        txtArc.setText(coordText);
    }

    /**
     * Called by SkyView before a full refresh: the centre coordinates follow the new view and the
     * DSS images are requested for it under the same conditions as on resume.
     */
    void onSkyRefresh() {
        updateCoordinates();
        if (CelestialPoint.getFov() <= AppSettings.getMaxFov() && AppSettings.isDssKeyEnabled()) {
            SkyCache.getInstance().request(SkyView.captureViewState(), skyView, mainHandler);
        }
    }

    public void updateObjectName() {
        String name = skyView.getSelectedObjectName();
        txtSel.setText(name);
    }

    /**
     * isDSS is false only when the layer mode is 1 and the FOV is at most the auto-time FOV. For
     * example, mode 1, FOV 2 and limit 5 show the full date and time even with real time on.
     * Otherwise, real time shows the prefixed short time.
     */
    public void updateTimeText() {
        Calendar calendar = StringDecoder.currentCalendar(this);

        boolean isDSS = false;
        SharedPreferences prefs = AppSettings.getPreferences(this);
        int layerMode = prefs.getInt(AppConstants.PREF_LAYER_MODE, 0);
        if (layerMode != 1 || !(CelestialPoint.getFov() <= AppSettings.getAutoTimeFov()))
            isDSS = true;

        if (useDSS && isDSS) {
            String timeText = TIME_PREFIX + ObjectDetailActivity.formatTime(calendar,
                    true);
            txtTime.setText(timeText);
        } else {
            txtTime.setText(ObjectDetailActivity.formatDateTime(calendar));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.graph_menu, menu);
        return true;
    }

    /**
     * Options-menu picks go through the same dispatcher as the popup menu and the panes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onMenuAction(item.getItemId());
    }

    /**
     * Subtype 1 opens DsoDatabase2. Other subtypes look up their FileEntry and use ObjectDatabase
     * when the payload is empty, or AdvancedQuery when it is not. The row is fetched by _id once
     * update reports no errors. The DAO is closed on both paths, and the result is null on errors
     * or when no row matches.
     */
    public static SkyObject loadDsoObject(int subtype, int zeroNum,
                                        Context context) {
        FileEntry item = DatabaseImporter.findEntry(subtype);
        ObjectDao dao;

        if (subtype == 1)
            dao = new DsoDatabase2(context);
        else {
            if (item.payload.isEmpty())
                dao = new ObjectDatabase(context, item.body, subtype);
            else
                dao = new AdvancedQuery(context, item.body, subtype, item.payload);
        }

        ErrorLog e = new ErrorLog();
        dao.update(e);
        if (!e.hasErrors()) {
            String where = "_id = " + zeroNum;
            List objList = dao.findByType(where);
            dao.close();
            SkyObject find = null;
            if (objList.size() > 0)
                find = (SkyObject) objList.get(0);
            return find;
        }

        dao.close();
        return null;
    }

    /**
     * Central dispatcher for menu ids from every source. It returns true for each handled id and
     * false for unknown ids, so the framework can continue with its own handling.
     */
    public boolean onMenuAction(int menuId) {
        switch (menuId) {
            // Resets the chart to the device's current time and updates the sidereal time, date
            // fields, sky and label together.
            case R.id.updateGraph:
                double jt;
                Calendar date = Calendar.getInstance();
                StringDecoder.applyCalendar(date, this);
                jt = StringDecoder.computeSiderealTime(date);
                CelestialPoint.setLocalSiderealTime(jt);
                dtFields.setCalendar(date);
                skyView.invalidate();
                skyView.refreshSky(false);
                updateTimeText();
                return true;
            case R.id.setDateGraph:
                // Real-time mode is turned off before any time change, so the time label switches
                // to the full date and time.
                setActive(false);
                dtFields.showDatePicker();
                return true;
            case R.id.setTimeGraph:
                setActive(false);
                dtFields.showTimePicker();
                return true;
            // Real time is switched off first, then the date fields move one hour. The sidereal
            // time is recomputed from them before the redraw, so the chart and label show the
            // shifted time.
            case R.id.itemPlusHour:
                setActive(false);
                dtFields.addHour();
                StringDecoder.applyCalendar(dtFields.getCalendar(), this);
                CelestialPoint.setLocalSiderealTime(StringDecoder.computeSiderealTime(dtFields.getCalendar()));
                skyView.invalidate();
                skyView.refreshSky(false);
                updateTimeText();
                return true;
            case R.id.itemMinusHour:
                setActive(false);
                dtFields.subtractHour();
                StringDecoder.applyCalendar(dtFields.getCalendar(), this);
                CelestialPoint.setLocalSiderealTime(StringDecoder.computeSiderealTime(dtFields.getCalendar()));
                skyView.invalidate();
                skyView.refreshSky(false);
                updateTimeText();
                return true;
            // Stores the picker mode and the current chart time in preferences before starting
            // Ca12. Its result comes back as request code 2 in onActivityResult.
            case R.id.pickDateTime:
                AppSettings.setPref(AppConstants.KEY_PICKER_MODE, Integer.valueOf(1), this);
                AppSettings.setPref(AppConstants.KEY_PICKER_TIME, Long.valueOf(dtFields.getCalendar().getTimeInMillis()), this);
                Intent timeIntent = new Intent(this, Ca12.class);
                startActivityForResult(timeIntent, 2);
                return true;

            // While a search thread is alive a notice is shown instead of the dialog, so a second
            // search cannot start.
            case R.id.nbyGraph:
                if (isNearbySearchRunning()) {
                    Dialog dialog = (Dialog) InputDialog.createDialogFromRes(this, R.string.search_nearby_running);
                    trackDialog(dialog).show();
                } else {
                    Dialog nbyDlg = buildNearbyDialog();
                    trackDialog(nbyDlg).show();
                }

                return true;
            case R.id.settingsGraph:
                Intent intent = new Intent(this, GraphSettingsActivity.class);
                startActivity(intent);
                return true;
            // The view turns to the target only in alt-az mode. Images are then requested only at
            // an FOV of 5.1 or less with the dsson preference on (default true), a fixed limit
            // rather than the maximum FOV used in refreshView.
            case R.id.center:
                Reticle target = skyView.getReticle();
                if (target != null) {
                    if (CelestialPoint.altAzMode) {
                        CelestialPoint.setPanAndRoll(target.getAzimuth(), target.currentAltitude());
                    }

                    updateCoordinates();
                    PointRequest request = SkyView.captureViewState();
                    skyView.startWorkers(request, false, -1);

                    double fov = CelestialPoint.getFov();
                    boolean isSmallFov = fov <= 5.1;
                    Context context = AppState.getContext();
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                    boolean prefSet = pref.getBoolean(getString(R.string.dsson), true);

                    if (isSmallFov && prefSet) {
                        SkyCache.getInstance().request(request, skyView, mainHandler);
                    }
                }
                return true;
            // A subtype above 10000 reloads the full record from catalog subtype minus 10000 by
            // its number. For example, 10003 reads subtype 3, and the original object is kept if
            // no row is found. Subtype 6 gets its constellation computed from its coordinates.
            case R.id.infoGraph:
                if (skyView.getReticle() != null) {
                    CelestialPoint point = skyView.getReticle().getTarget();
                    if (point instanceof SkyObject) {
                        SkyObject pobject = (SkyObject) point;
                        if (pobject.getSubtype() > 10000) {
                            int zero_num = pobject.getNumber();
                            SkyObject nobject = loadDsoObject(
                                    pobject.getSubtype() - 10000, zero_num,
                                    getApplicationContext());
                            pobject = (nobject != null ? nobject : pobject);
                        } else if (pobject.getSubtype() == 6) {
                            int conName = StringDecoder.computeConstellation(
                                    (double) pobject.rightAscension, (double) pobject.declination);
                            pobject.constellation = (byte) conName;
                        }

                        ActivityLauncher2 asyncTask = new ActivityLauncher2(pobject, this);
                        asyncTask.markChanged();
                        asyncTask.execute();
                    }
                }
                return true;
            // Starting from 0 or 180, this alternates between the two values: 180 + 180 reaches
            // 360 and wraps back to 0.
            case R.id.orientPlus:
                CelestialPoint.orientation += 180;
                if (CelestialPoint.orientation == 360)
                    CelestialPoint.orientation = 0;
                skyView.invalidate();
                return true;
            // Negating direction flips the chart's mirror state; a second tap restores it.
            case R.id.mirror:
                CelestialPoint.direction = -CelestialPoint.direction;
                skyView.invalidate();
                return true;
            // Toggles the boldness panel and moves skyView's bottom edge to the panel's top when
            // it is shown, or to its bottom when it is hidden, so the chart never sits under the
            // panel.
            case R.id.starBold:
                if (fovPanel != null) {
                    if (fovPanel.isPanelShown()) {
                        fovPanel.hide();
                        skyView.layout(0, skyView.getTop(), skyView.getRight(), fovPanel.getBottom());
                        skyView.invalidate();
                    } else {
                        fovPanel.show();
                        skyView.layout(0, skyView.getTop(), skyView.getRight(), fovPanel.getTop());
                        skyView.invalidate();
                    }
                }
                return true;
            case R.id.starMags:
                toggleStarMags();
                return true;
            case R.id.radecGraph:
                showDialog(3);
                return true;
            // Alignment needs a reticle target; without one the user is asked to select an object
            // first.
            case R.id.calibrGraph:
                if (skyView.getReticle().getTarget() != null) {
                    CelestialPoint pos = skyView.getReticle().getTarget();
                    if (pos != null) {
                        showCalibrateDialog(pos);
                    }
                } else {
                    Dialog dialog = (Dialog) InputDialog.createDialogFromRes(this, R.string.select_object_first);
                    trackDialog(dialog).show();
                }
                return true;
            // Above 140 files the limit message replaces the download dialog.
            case R.id.dssGraph:
                if (AppSettings.getFileCount() > 140) {
                    String msg = getString(R.string.sorry_but_you_have_reached_the_free_version_limit_would_you_like_to_open_google_play_to_purchase_dso_planner_pro_version_);
                    trackDialog(StringDecoder.buildMessageDialog(this, msg)).show();
                } else {
                    Dialog dssDlg = buildDssDialog();
                    trackDialog(dssDlg).show();
                }
                return true;
            case R.id.g_az_grid:
                showCompassDialog();
                return true;
            // Flips the stored Telrad preference, then rebuilds and redraws the objects so the
            // change shows at once.
            case R.id.g_telrad:
                AppSettings.toggleBooleanPref(getString(R.string.telradon));
                skyView.refreshObjects();
                skyView.invalidate();
                return true;
            case R.id.g_fov:
                InputDialog fovDialog = new InputDialog(this);
                boolean isFovVisible = AppSettings.isEpsonEnabled(getApplicationContext());
                String[] options = new String[]{getString(R.string.eyepieces_database),
                        isFovVisible ? getString(R.string.hide2) : getString(R.string.show2)};
                fovDialog.setTitle(getString(R.string.select_action));
                fovDialog.setInputText("-1");
                fovDialog.setItems(options, new OptionChoiceCallback(this));
                fovDialog.show();
                return true;
            // This action always shows the limit message.
            case R.id.scopeGraph:
                Dialog scopeDlg = StringDecoder.buildMessageDialog(this, getString(R.string.sorry_but_you_have_reached_the_free_version_limit_would_you_like_to_open_google_play_to_purchase_dso_planner_pro_version_));
                trackDialog(scopeDlg).show();
                return true;
            case R.id.qfind:
                StringDecoder.showSearchDialog(this);
                return true;
        }
        return false;
    }

    /**
     * Showing the panel first selects the catalog saved in preferences (default 0). The back-key
     * handler saves the panel's catalog before it closes the panel.
     */
    private void toggleStarMags() {
        if (magPanel.isPanelVisible()) {
            magPanel.hide();
            skyView.layout(0, skyView.getTop(), skyView.getRight(), magPanel.getBottom());
            skyView.invalidate();
        } else {
            SharedPreferences prefs = AppSettings.getPreferences(this);
            int selIndex = prefs.getInt(AppConstants.PREF_STAR_CATALOG, 0);
            magPanel.selectCatalog(selIndex);
            skyView.layout(0, skyView.getTop(), skyView.getRight(), magPanel.getTop());
            skyView.invalidate();
        }
    }

    /**
     * The two preferences map to the preselected option: both off gives 3 (off), only autorotation
     * gives 2, both on gives 1, and only autosky gives 0. ad2 is a follow-up question handed to
     * the mode listener.
     */
    private void showCompassDialog() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean ask = sp.getBoolean(getString(R.string.autosky), false);
        boolean obj = sp.getBoolean(getString(R.string.autorotation), false);
        int sel = !ask && !obj ? 3 : (!ask && obj ? 2 : (ask && obj ? 1 : 0));
        ReticleEnableRunnable listener = new ReticleEnableRunnable(this, sp);

        int msgId = R.string.would_you_like_to_turn_object_marker_guide_line_on_;
        String msgText = getString(msgId);
        InputDialog ad2 = InputDialog.createWaitDialog(this, msgText, listener);

        InputDialog dialog = new InputDialog(this);
        String[] options = new String[]{getString(R.string.compass), getString(R.string.compass_level), getString(R.string.level2), getString(R.string.off)};
        String chosen = "" + sel;
        dialog.setInputText(chosen);
        dialog.setItems(options, new SensorModeListener(this, sp, ad2));
        dialog.setTitle(getString(R.string.select_compass_level_mode));
        Dialog d = (Dialog) dialog;
        trackDialog(d).show();
    }

    /**
     * Stores the real-time flag locally and in AppSettings, then refreshes the time label. It
     * returns its argument so callers can branch on it.
     */
    boolean setActive(boolean on) {
        this.useDSS = on;
        AppSettings.setNightFlag(on);
        updateTimeText();
        return on;
    }

    /**
     * Moves the selector one step. A step past either end, such as decrementing index 0 or
     * incrementing index 18, is rejected and returns false.
     */
    public boolean stepFov(boolean increment) {
        boolean changed = false;
        int scaleOffset = ((int) fovSelector.getSelectedIndex());
        int scaleCount = fovValues.length;
        if (increment) {
            scaleOffset = scaleOffset + 1;
        } else {
            scaleOffset = scaleOffset - 1;
        }
        if (scaleOffset < 0 || scaleOffset >= scaleCount) {
            changed = false;
        } else {
            fovSelector.selectIndex(scaleOffset);
            changed = true;
        }
        return changed;
    }

    public SkyView getSkyView() {
        return skyView;
    }

    /**
     * Uses 5 columns in portrait and 9 in landscape. The text size divides the pixel dimension by
     * the display density and truncates the result, so 21 px at density 1.5 gives 14. The icon set
     * follows lightMode, and the scope item is added only when showAllObjects is true.
     */
    final void setupRadialMenu(SkyActivity activity) {

        boolean lightMode = !tabletLayout;

        menuPopups = new PopupMenu(activity, activity, activity.getLayoutInflater());
        menuPopups.setCancelable(true);
        menuPopups.setColumns(5);
        menuPopups.setLandscapeColumns(9);
        boolean amoledMode = AppSettings.isAmoledMode();
        menuPopups.setColorScheme(!lightMode, amoledMode);

        Resources res = this.getResources();
        float menuTextSize = res.getDimension(R.dimen.text_size_small);
        float density = res.getDisplayMetrics().density;
        float menuTextScaledSize = menuTextSize / density;
        int menuTextRoundedSize = (int) menuTextScaledSize;

        menuPopups.setTextSize(menuTextRoundedSize);
        ArrayList<MenuItem2> pitems = new ArrayList<MenuItem2>();
        pitems.add(new MenuItem2(R.id.center, getString(R.string.center),
                lightMode ? R.drawable.am_center : R.drawable.ram_center, false));
        pitems.add(new MenuItem2(R.id.itemMinusHour, getString(R.string._1_hour),
                lightMode ? R.drawable.am_tminus : R.drawable.ram_tminus, false));
        pitems.add(new MenuItem2(R.id.itemPlusHour, getString(R.string._1_hour2),
                lightMode ? R.drawable.am_tplus : R.drawable.ram_tplus, false));
        pitems.add(new MenuItem2(R.id.mirror, getString(R.string.mirror),
                lightMode ? R.drawable.am_mirror : R.drawable.ram_mirror, false));
        pitems.add(new MenuItem2(R.id.orientPlus, getString(R.string.rotate_180_),
                lightMode ? R.drawable.am_rotate : R.drawable.ram_rotate, false));
        pitems.add(new MenuItem2(R.id.g_telrad, getString(R.string.telrad),
                lightMode ? R.drawable.am_telrad : R.drawable.ram_telrad, false));
        pitems.add(new MenuItem2(R.id.g_fov, getString(R.string.eyepieces),
                lightMode ? R.drawable.am_ep : R.drawable.ram_ep, false));

        pitems.add(new MenuItem2(R.id.nbyGraph, getString(R.string.nearby),
                lightMode ? R.drawable.am_neighbors : R.drawable.ram_neighbors, false));
        pitems.add(new MenuItem2(R.id.dssGraph, getString(R.string.dss),
                lightMode ? R.drawable.am_dss : R.drawable.ram_dss, false));

        if (StringDecoder.showAllObjects())
            pitems.add(new MenuItem2(R.id.scopeGraph, getString(R.string.scope_go),
                    lightMode ? R.drawable.am_scope : R.drawable.ram_scope, true));


        pitems.add(new MenuItem2(R.id.g_az_grid, getString(R.string.compass),
                lightMode ? R.drawable.am_gyro : R.drawable.ram_gyro, false));
        pitems.add(new MenuItem2(R.id.calibrGraph, getString(R.string.align_star),
                lightMode ? R.drawable.am_calibrate : R.drawable.ram_calibrate, true));
        pitems.add(new MenuItem2(R.id.radecGraph, getString(R.string.ra_dec),
                lightMode ? R.drawable.am_radec : R.drawable.ram_radec, true));
        pitems.add(new MenuItem2(R.id.starBold, getString(R.string.boldness),
                lightMode ? R.drawable.am_boldness : R.drawable.ram_boldness, true));
        pitems.add(new MenuItem2(R.id.starMags, getString(R.string.layers),
                lightMode ? R.drawable.am_range : R.drawable.ram_range, true));
        pitems.add(new MenuItem2(R.id.qfind, getString(R.string.search),
                lightMode ? R.drawable.am_search : R.drawable.ram_search, true));

        pitems.add(new MenuItem2(R.id.settingsGraph, getString(R.string.settings),
                lightMode ? R.drawable.am_settings : R.drawable.ram_settings, true));

        // Items are set only while the popup is hidden; any exception while setting them is shown
        // as a timed dialog instead of being thrown.
        if (menuPopups.isHidden()) {
            try {
                menuPopups.setItems(pitems);
            } catch (Exception e) {
                String msg = getString(R.string.menu_error_) + e.getMessage();
                Dialog d = (Dialog) InputDialog.createTimedDialog(this, msg, 0);
                d.show();
            }
        }
    }

    public void doMenu(View button) {
        menuPopups.show(button);
    }

    /**
     * Dismissal errors are ignored so teardown continues. skyView is cleared and set to null after
     * the superclass call, and the saved-time preference is removed.
     */
    @Override
    protected void onDestroy() {
        try {
            menuPopups.dismiss();
        } catch (Exception e) {
            // ignore
        }

        super.onDestroy();
        skyView.requestRedraw();
        skyView.clearObjectLists();
        skyView = null;

        AppSettings.removePref(AppConstants.PREF_SAVED_TIME,
                getApplicationContext());
    }

    @Override
    public void onItemSelected(MenuItem2 item) {
        onMenuAction(item.getItemId());
    }

    @Override
    public boolean onSearchRequested() {
        return StringDecoder.showSearchDialog(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        return handleKey(keyCode, event);
    }

    /**
     * Back closes an open panel first, the boldness panel before the layers panel, and consumes
     * the key. Otherwise, launch mode 1 restores the start time before finishing. Any non-null
     * event is then passed to the superclass; a null event counts as handled.
     */
    private boolean handleKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fovPanel != null && fovPanel.isPanelShown()) {
                onMenuAction(R.id.starBold);
                return true;
            } else if (magPanel != null && magPanel.isPanelVisible()) {
                int catalog = magPanel.getCatalog();
                AppSettings.setPref(AppConstants.PREF_STAR_CATALOG, Integer.valueOf(catalog), this);
                onMenuAction(R.id.starMags);
                return true;
            } else {
                if (mode == 1 && startCalendar != null)
                    StringDecoder.applyCalendar(startCalendar, getApplicationContext());
                finish();
            }
        }
        if (event != null)
            return super.onKeyDown(keyCode, event);
        else
            return true;
    }

    /**
     * The type and catalog labels are always read for layer mode 2, and the popup menu is
     * dismissed before the dialog opens. Both fields start from saved preferences with fixed
     * fallbacks, and the search button passes them to NameValueCallback.
     */
    private Dialog buildNearbyDialog() {
        InputDialog dialog = new InputDialog(this);
        dialog.setTitle(getString(R.string.nearby_search));
        dialog.setContentLayout(R.layout.graph_nearby_dialog);
        Button dbBtn = (Button) dialog.findViewById(R.id.gnd_db_btn);
        Button typesBtn = (Button) dialog.findViewById(R.id.gnd_types_btn);
        EditText et_number = (EditText) dialog.findViewById(R.id.gnd_et1);
        EditText et_angle = (EditText) dialog.findViewById(R.id.gnd_et2);
        int layerMode = 2;
        menuPopups.dismiss();

        TextView tv = (TextView) dialog.findViewById(R.id.gnd_types_tv);
        String nbyTypeText = AppSettings.getObjectTypeLabel(this, layerMode);
        tv.setText(nbyTypeText);
        TextView tv2 = (TextView) dialog.findViewById(R.id.gnd_types_db);
        String nbyDbText = AppSettings.getCatalogLabel(this, layerMode);
        tv2.setText(nbyDbText);


        typesBtn.setOnClickListener(new SaveSearchClickListener(this,
                    et_number, et_angle, dialog));

        String fallbackRad = AppSettings.loadSettingString(this, AppConstants.PREF_NEARBY_RADIUS, DEFAULT_NEARBY_RADIUS);
        String fallbackDeg = AppSettings.loadSettingString(this, AppConstants.PREF_NEARBY_STEP, DIFFICULTY_DIALOG_FOV3);
        et_number.setText(fallbackRad );
        et_angle.setText(fallbackDeg );


        dbBtn.setOnClickListener(new SaveSettingsClickListener(this,
                et_number, et_angle, dialog));
        String searchLabel = getString(R.string.search);
        dialog.setOkButton(searchLabel, new NameValueCallback(this, et_number, et_angle));
        return dialog;
    }

    private boolean isNearbySearchRunning() {
        return activeThread != null && activeThread.isAlive();
    }

    /**
     * The radius must parse above 0 and is capped at 600; for example, "900" searches 600 and "0"
     * does nothing. The step is parsed with an upper limit of 5. The search runs on a new thread
     * around the reticle target and is skipped when there is no target.
     */
    void startNearbySearch(int mode, String et_number, String et_angle) {
        double rad = AppSettings.parseClamped(et_number, 0.0, 0.0, 10000.0);
        if (rad <= 0)
            return;
        else if (rad > 600)
            rad = 600;
        double step = AppSettings.parseClamped(et_angle, 0.0, -1.0, 5.0);
        Dialog d;
        if (!isNearbySearchRunning()) {
            Reticle v = skyView.getReticle();
            CelestialPoint point = v.getTarget();
            if (point != null) {
                activeThread = new Thread(new ObjectLoadTask(this, point, mode, rad, step, getApplicationContext()));
                activeThread.start();
            }
        } else {
            d = (Dialog) InputDialog.createDialogFromRes(this, R.string.search_nearby_running);
            trackDialog(d).show();
        }
    }

    /**
     * The saved orientation (default true) sets the rotate button's label and tag. The selected
     * point is converted to its position for the current time, and the static lastCalendar is
     * cleared before the listeners are attached.
     */
    private void showCalibrateDialog(CelestialPoint point) {
        InputDialog dialog = new InputDialog(this);
        String title = getString(R.string.setting_circles_one_star_alignment);
        dialog.setTitle(title);
        dialog.setHelpTextRes(R.string.helpCalibrateDlg);
        dialog.setContentLayout(R.layout.calibrate_dialog);
        String cancelLabel = getString(R.string.cancel);
        dialog.setCancelText(cancelLabel);
        TextView time_tv = (TextView) dialog.findViewById(R.id.currenttime_text);
        TextView crt_az_tv = (TextView) dialog.findViewById(R.id.absaz_txt);
        TextView crt_alt_tv = (TextView) dialog.findViewById(R.id.absalt_txt);
        EditText cal_az_et = (EditText) dialog.findViewById(R.id.aztext);
        EditText cal_alt_et = (EditText) dialog.findViewById(R.id.alttext);
        Button rotate_btn = (Button) dialog.findViewById(R.id.orientation_btn);
        SharedPreferences sp = AppSettings.getPreferences(this);
        boolean orientation = sp.getBoolean(ORIENTATION_KEY, true);
        String name = point instanceof SkyObject ? ((SkyObject) point)
                .getName() : null;
        Calendar cal = StringDecoder.currentCalendar(this);
        CelestialPoint newPoint = StringDecoder.computeCurrentPosition(point, cal);
        TextView des_tv = (TextView) dialog.findViewById(R.id.des_txt);
        des_tv.setText(name);
        AppState.lastCalendar = null;
        rotate_btn.setText(orientation ? R.string.counterclockwise
                : R.string.clockwise);
        rotate_btn.setTag(Boolean.valueOf(orientation));
        rotate_btn.setOnClickListener(new ToggleButtonListener(this, rotate_btn));
        dialog.findViewById(R.id.currenttime_btn).setOnClickListener(new CoordinateUpdater(this, time_tv, newPoint, crt_alt_tv, crt_az_tv));
        String siderealText = getString(R.string.one_star_align);
        dialog.setOkButton(siderealText, new CalibrationListener(this, cal_az_et, cal_alt_et, rotate_btn, crt_az_tv, crt_alt_tv));
        Dialog d = (Dialog) dialog;
        trackDialog(d).show();
    }

    public String[] getFovValues() {
        return fovValues;
    }

    public String[] getFovLabels() {
        return fovLabels;
    }

    /**
     * Reacts only when neither panel is shown and the fling starts below skyView's bottom. An
     * upward fling past the threshold opens the popup menu, and a leftward one sends a back key
     * down and up. It returns true whenever both events are present.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean hit = false;
        if (e1 != null && e2 != null) {
            hit = true;
            boolean showing = magPanel.isPanelVisible();
            showing = showing || fovPanel.isPanelShown();
            if (!showing) {
                int sY = this.skyView.getBottom();
                // When skyView fills the screen, a 50-pixel band is kept: with a height of 1920
                // the fling must start below y 1870.
                if (sY == AppState.screenHeight) {
                    sY -= 50;
                }

                double dY = e1.getRawY();
                if (dY > sY) {
                    if (e1.getRawY() - e2.getRawY() > AppState.flingThreshold) {
                        doMenu(this.btnExtraMenu);

                    } else if (e1.getRawX() - e2.getRawX() > AppState.flingThreshold) {
                        super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

                    }
                }
            }
        }
        return hit;
    }

    /**
     * With no panel shown, a long press acts on the nearest contour. With none, it toggles the top
     * bar. If that contour is already selected, it deselects it and opens its action menu.
     * Otherwise it selects it after updating all contours. Exceptions are swallowed so a failed
     * lookup does nothing.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        boolean showing = magPanel.isPanelVisible();
        showing = showing || fovPanel.isPanelShown();
        if (!showing) {
            try {
                DataSource2 sel = skyView.dssContours.findNearest(e.getX(), e.getY());
                if (sel == null || sel.isSelected()) {
                    if (sel != null && sel.isSelected()) {
                        sel.deselect();
                        Dialog menu = buildObjectMenu(sel);
                        trackDialog(menu).show();
                    } else {
                        View v = findViewById(R.id.topBar);
                        if (v.getVisibility() == View.GONE) {
                            v.setVisibility(View.VISIBLE);
                        } else
                            v.setVisibility(View.GONE);

                    }
                } else {
                    skyView.dssContours.updateAll();
                    sel.select();
                    skyView.invalidate();
                }
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Every touch goes to the gesture detector first and then through normal dispatch; the
     * detector's result is ignored, so views still receive all events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

}
