/*
 * A preference screen for system-wide settings. onCreate loads the XML, registers for preference
 * changes, attaches click handlers and records the current location summary. Entries whose key
 * starts with numericKeyPrefix open a color picker. Night mode, AMOLED and some auto-night-mode
 * clicks restart the activity through registerLocalReceivers so the new look takes effect. The
 * location summary is rebuilt on resume and compared on pause with the one from onCreate to flag
 * the stored location as dirty. A local refresh receiver is active only between onResume and
 * onPause, and fling gestures are turned into menu and back key presses.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.fendavel.dsoplannerfree.licensing.ExpansionFile;

import java.util.List;

public class SystemSettingsActivity extends BasePreferenceActivity
                               implements SharedPreferences.OnSharedPreferenceChangeListener,
                                          Preference.OnPreferenceClickListener,
                                          GestureDetector.OnGestureListener {

    private static final String coordinatesLabel = StringDecoder.decode("5[mP", 29);
    private static final String coordinateSeparator = StringDecoder.decode(")QW;e", 89);
    static final String locationSettingsAction = StringDecoder.decode("APo/vaowALL=ao!?[wAh[avPw*pp02q@3kg.7x42@$f3", 9);
    private static final String privacyKey = StringDecoder.decode("IL84UyX;jDDD", 50);
    private static final String colorsKey = StringDecoder.decode("v:LRmFRA:mub", 5);
    private static final String settingsKey = StringDecoder.decode("np{qR^83B8", 74);
    private static final String summaryKey = StringDecoder.decode("$x2x6g^o}g5", 85);
    static final String numericKeyPrefix = StringDecoder.decode("+n&n0q", 60);
    private final String initialValue = "0";
    private ExpansionFile expansionFile;
    Handler handler2 = new Handler();
    /**
     * The summary text captured in onCreate. onPause compares against it to detect a location
     * change made while this screen was open.
     */
    private String lastSummary;
    boolean autoLocationEnabled = false;
    boolean pendingRestart = false;
    boolean monitoringEnabled = false;
    /**
     * Listens for ACTION_REFRESH. It is registered in onResume and removed in onPause, so it only
     * receives broadcasts while the activity is resumed.
     */
    BroadcastReceiver changeReceiver = new RefreshReceiver(this);
    /**
     * Static, so it outlives this instance and survives the restart done by
     * registerLocalReceivers. This class only ever sets it to true.
     */
    static public boolean settingsChanged = false;
    /**
     * The activity itself is the listener, so the onDown, onFling and other callbacks below
     * receive the events that onTouchEvent forwards.
     */
    GestureDetector gestureDetector = new GestureDetector(this);

    // Registers the refresh receiver with the local broadcast manager
    private void unregisterActionReceiver() {
        // Called from onResume. The same receiver instance is removed by registerBatteryReceiver
        // in onPause, so each registration is paired with one removal.
        IntentFilter filter = new IntentFilter(AppConstants.ACTION_REFRESH);
        LocalBroadcastManager.getInstance(this).registerReceiver(changeReceiver, filter);
    }

    // Unregisters the refresh receiver
    private void registerBatteryReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("destroyed", true);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_system);
        // Set up a listener for key changes
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(SystemSettingsActivity.this);
        bindColorPreferences();
        // When the utilities category exists, the downloads and expansion-pack reinstall entries
        // are removed from it. The null checks allow layouts that lack either entry.
        PreferenceCategory utils = (PreferenceCategory)findPreference(getString(R.string.ss_utilities_category));
        if (utils != null) {
            Preference preference = findPreference(getString(R.string.ss_downloads));
            if (preference != null) {
                utils.removePreference(preference);
            }
            preference = findPreference(getString(R.string.exp_pack_reinstall));
            if (preference != null) {
                utils.removePreference(preference);
            }
        }
        // These lookups are used without null checks, so each key must exist in settings_system or
        // onCreate throws.
        findPreference(getString(R.string.ss_odatabases)).setOnPreferenceClickListener(new OpenHelpClickListener(this));
        findPreference(getString(R.string.star_chart_settings)).setOnPreferenceClickListener(new PreferenceLaunchListener(this));
        findPreference(getString(R.string.help_localise)).setOnPreferenceClickListener(new SendMailClickListener(this));
        findPreference(getString(R.string.ss_about)).setOnPreferenceClickListener(new SettingsClickListener3(this));
        findPreference(getString(R.string.ss_whatsnew)).setOnPreferenceClickListener(new ThemeDialogClickListener(this));
        findPreference(getString(R.string.ss_backup_restore)).setOnPreferenceClickListener(new BackupRestoreClickListener(this));
        findPreference(getString(R.string.rate_the_app)).setOnPreferenceClickListener(new NightModeClickListener(this));
        findPreference(getString(R.string.privacy_policy_key)).setOnPreferenceClickListener(new PrivacyPolicyClickListener(this));
        findPreference(getString(R.string.qs_dialog)).setOnPreferenceClickListener(new QsDialogClickListener(this));
        findPreference(getString(R.string.geolocation2)).setOnPreferenceClickListener(new OpenActionPreferenceListener(this));
        findPreference(getString(R.string.ss_screen)).setOnPreferenceClickListener(new SystemPrefClickListener(this));
        findPreference(getString(R.string.astroeq)).setOnPreferenceClickListener(new OpenSettingsClickListener4(this));
        findPreference(getString(R.string.ss_wide_settings)).setOnPreferenceClickListener(new SystemWideSettingsClickListener(this));
        // Stored so that onPause can tell whether the location summary changed during this visit.
        lastSummary = updateLocationSummary();
    }

    // Opens the app's page in the market app, if one is installed
    @SuppressWarnings("deprecation")
    final void unregisterBatteryReceiver() {
        // The view intent is started only if some activity resolves it. With no handler installed
        // the call does nothing instead of throwing ActivityNotFoundException.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent intent = new Intent( Intent.ACTION_VIEW, uri );
        PackageManager pm = getPackageManager();
        List<ResolveInfo> actList = pm.queryIntentActivities(intent, 0);
        if (actList.size() > 0) {
            startActivity(intent);
        }
    }

    @SuppressWarnings("deprecation")
    final void openPrivacyPolicy() {
        Uri uri = Uri.parse(getString(
                R.string.http_www_dsoplanner_com_privacy_policy));
        Intent intent = new Intent( Intent.ACTION_VIEW, uri );
        PackageManager pm = getPackageManager();
        List<ResolveInfo> actList = pm.queryIntentActivities(intent, 0);
        if (actList.size() > 0) {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 with RESULT_OK restarts the screen so the returned changes are shown.
        // Other results are ignored here.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                registerLocalReceivers();
            }
        }
    }

    /**
     * The color keys plus the night mode, AMOLED and auto-night-mode keys all route clicks to
     * onPreferenceClick. Keys missing from the current layout are skipped.
     */
    private void bindColorPreferences() {
        String[] prefKeys = new String[] {
                getString(R.string.color_object),
                getString(R.string.color_userobject),
                getString(R.string.color_crossmarker),
                getString(R.string.color_eyepieces),
                getString(R.string.color_telrad),
                getString(R.string.color_dss_image),
                getString(R.string.color_constellations),
                getString(R.string.color_horizon),
                getString(R.string.color_user_horizon),
                getString(R.string.color_labels),
                getString(R.string.color_grid),
                AppSettings.nightModeKey,
                AppSettings.amoledKey,
                getString(R.string.autonightmode),
        };
        for (String key:prefKeys) {
            Preference pref = findPreference(key);
            if (pref != null) {
                pref.setOnPreferenceClickListener(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A summary that differs from the one taken in onCreate, or a missing summary, sets
        // LOCATION_DIRTY_KEY. onResume rebuilt the summary, so it reflects the current settings.
        Preference location = getPreferenceScreen().findPreference(getString(R.string.geolocation2));
        CharSequence shown = location.getSummary();
        String newSummary = shown == null ? null : shown.toString();
        if (newSummary != null) {
            if (!newSummary.equals(lastSummary)) {
                AppSettings.setPref(AppConstants.LOCATION_DIRTY_KEY, true, this);
            }
        }
        else {
            AppSettings.setPref(AppConstants.LOCATION_DIRTY_KEY, true, this);
        }
        // Removes the refresh receiver added in onResume.
        registerBatteryReceiver();
    }

    // Called when the value of a preference is changed
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to any of these display keys set settingsChanged so other code can tell the
        // display needs refreshing.
        if (key.equals(getString(R.string.dimlight))
            || key.equals(AppSettings.nightModeKey)
            || key.equals(AppSettings.amoledKey)
            || key.equals(getString(R.string.skinfront))
            || key.equals(getString(R.string.d_lightsensorlimit))
            || key.equals(getString(R.string.autonightmode)))
            {
            SystemSettingsActivity.settingsChanged = true;
        }
        if (key.equals(getString(R.string.nicestars))) {
            AppSettings.resetStarSettings();
        }
        if (key.equals(getString(R.string.d_batterywarning))) {
            AppSettings.resetBatteryWarning();
        }
        // Changing the brightness gesture marks the settings as changed. When the gesture is
        // off, the stored brightness is set to -1 (system brightness).
        if (key.equals(AppSettings.fovKey)) {
            settingsChanged = true;
            if (!AppSettings.isBrightnessGestureEnabled()) {
                AppSettings.setScreenBrightnessValue(-1.0f);
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        SharedPreferences sharedPref =
                preference.getSharedPreferences();
        boolean rv = true;
        // Color keys open a picker and return true, marking the click as handled. All other keys
        // return false, so the default handling still runs, for example toggling a checkbox.
        if (key.startsWith(numericKeyPrefix)) {
            // In night mode the night palette is edited: its stored key carries an extra "i" in
            // front. It must be added before the lookup, or getInt misses and returns -1.
            if (AppSettings.isNightMode()) {
                key = "i" + key;
            }
            int value = sharedPref.getInt(key, -1);
            // The dialog title is the text after the first underscore: a key such as "abc_def"
            // gives "def". A key without an underscore gives an index of -1 + 1 = 0, so the whole
            // key is used.
            String title = key.substring(key.indexOf('_') + 1);
            // If the key is absent, -1 from getInt is passed as the starting color.
            final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, value, title);
            colorPickerDialog.setAlphaSliderVisible(true);
            // The OK button saves the picked color through SaveIntPrefListener into the same
            // preferences; the cancel button does nothing.
            colorPickerDialog.setButton(
                    SystemSettingsActivity.this.getString(R.string.ok),
                    new SaveIntPrefListener(SystemSettingsActivity.this, sharedPref, colorPickerDialog));
            colorPickerDialog.setButton2(
                    SystemSettingsActivity.this.getString(R.string.cancel),
                    new NoOpDialogListener(SystemSettingsActivity.this));
            // The dialog returned by trackDialog is the one shown.
            Dialog dialog = trackDialog(colorPickerDialog);
            dialog.show();
        }
        else {
            rv = false;
            // With automatic night mode on, a night state that differs from
            // StringDecoder.isDefaultNight() is flipped back and a toast says automatic mode is
            // on. For this key the activity restarts in every case.
            if (key.equals(AppSettings.nightModeKey)) {
                boolean nightMode = AppSettings.isAutomaticNightMode();
                if (nightMode) {
                    boolean isNight = AppSettings.isNightMode();
                    if (isNight != StringDecoder.isDefaultNight()) {
                        AppSettings.setNightSkin(!isNight);
                        String s = getString(R.string.automatic_nighmode_is_on_);
                        Toast toast = InputDialog.makeToast(s, this);
                        toast.show();
                    }
                }
                registerLocalReceivers();
            }
            else if (key.equals(getString(R.string.autonightmode))) {
                boolean nightMode = AppSettings.isAutomaticNightMode();
                if (nightMode) {
                    boolean isNight = AppSettings.isNightMode();
                    if (isNight != StringDecoder.isDefaultNight()) {
                        registerLocalReceivers();
                    }
                }
            }
            else if (key.equals(AppSettings.amoledKey)){
                registerLocalReceivers();
            }
            else if (key.equals(getString(R.string.default_colors))) {
                AppSettings.applyColorDefaults(true, getApplicationContext());
            }
        }
        return rv;
    }

    /**
     * Builds the text from an optional auto prefix, the label, the latitude, the separator and the
     * longitude. With auto location it adds a provider line, the last-known or current-update
     * text, and a location info line. It sets the text on the geolocation entry and returns it for
     * the comparison in onPause.
     */
    final String updateLocationSummary() {
        PreferenceScreen root = getPreferenceScreen();
        double latitude = AppSettings.getLatitude();
        double longitude = AppSettings.getLongitude();
        boolean autoLocation = AppSettings.isAutoLocation();
        String summary1 = coordinatesLabel + LocationSettingsActivity.formatLatitude(latitude)
                    +
                    coordinateSeparator + LocationSettingsActivity.formatLongitude(longitude);
        String summaryBuilder = (autoLocation ?
                getString(R.string._auto_) : "") +
                summary1;
        if (autoLocation) {
            String prov = AppSettings.loadSettingString(this,
                    AppConstants.LOCATION_PROVIDER, "");
            SharedPreferences prefs = AppSettings.loadSettings(this);
            // An unset LAST_KNOWN_LOCATION counts as true, so the last-known text is shown by
            // default.
            boolean lastKnown = prefs.getBoolean(
                    AppConstants.LAST_KNOWN_LOCATION, true);
            String provider = getString(R.string.provider_) +  prov;
            String sour = StringDecoder.getLocationInfo((Context)this);
            summaryBuilder = summaryBuilder + "\n" + provider;
            summaryBuilder += (lastKnown ?
                    getString(R.string._last_known_location_) :
                        getString(R.string._current_update_));
            summaryBuilder += "\n" + sour;
        }
        String summary = summaryBuilder;
        Preference locationPref = root.findPreference(getString(R.string.geolocation2));
        locationPref.setSummary(summary);
        // The root adapter is cast to BaseAdapter so notifyDataSetChanged can redraw the list and
        // show the new summary at once.
        BaseAdapter pScreen = (BaseAdapter)getPreferenceScreen().getRootAdapter();
        pScreen.notifyDataSetChanged();
        return summary;
    }

    @Override
    public void onResume() {
        // The summary is rebuilt and the receiver registered before the superclass resume.
        updateLocationSummary();
        unregisterActionReceiver();
        super.onResume();
    }

    // Restarts this activity without animation
    void registerLocalReceivers() {
        Intent intent = getIntent();
        // overridePendingTransition is called both before and after finish, and the NO_ANIMATION
        // flag is added, so neither closing nor reopening animates. The original intent is reused,
        // so the new instance gets the same extras.
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(SystemSettingsActivity.this);
        super.onDestroy();
        if (expansionFile!= null) {
            expansionFile.stop();
        }
    }

    @Override
    protected int getDefaultMode() {
        return 4;
    }

    @Override
    protected void onResultCode(int requestCode, int resultCode) {
        super.onResultCode(requestCode, resultCode);
        // After the superclass has handled the result, request code 125 opens
        // DatabaseManagerActivity.
        if (requestCode == 125) {
            Intent intent = new Intent(this, DatabaseManagerActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Every touch goes to the gesture detector, and its answer is returned as the consumed
        // flag.
        return gestureDetector.onTouchEvent(me);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        // Returning true lets the detector keep tracking the gesture so it can later report a
        // fling.
        return true;
    }

    // An upward swipe opens the menu, a leftward swipe goes back
    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
            float arg3) {
        boolean rv = true;
        float y = 0, x = 0;
        if (arg0 == null || arg1 == null) {
            return false;
        }
        else {
            // Distances are start minus end, so a positive y means the finger moved up and a
            // positive x means it moved left. For example, a drag from y 800 to y 500 gives 300.
            // Vertical is tested first, so a diagonal swipe past both thresholds opens the menu.
            y = arg0.getRawY() - arg1.getRawY();
            x = arg0.getRawX() - arg1.getRawX();
            if (y > AppState.flingThreshold) {
                // A down and an up event are sent through the superclass so the activity treats
                // them as one real key press.
                super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
                super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            }
            else if (x > AppState.flingThreshold) {
                super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            else {
                rv = false;
            }
        }
        return rv;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
            float arg3) {
        // Scrolls are reported as consumed without any action.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        // Single taps are reported as consumed without any action.
        return true;
    }

}
