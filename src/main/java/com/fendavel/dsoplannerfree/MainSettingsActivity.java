/*
 * Keeps each preference summary on the settings screen in step with stored settings, and sets
 * PREF_CHANGED_KEY when a search-related summary changes. On resume it rebuilds the summaries and
 * registers for local prefs-changed broadcasts and shared-preference changes; onPause undoes both
 * registrations. Changes to certain keys come back through onSharedPreferenceChanged, which
 * refreshes the matching summary or flags the change. The summary updaters compare the shown
 * summary with the new text before replacing it, so the first fill, while a summary is still null,
 * flags nothing.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.BaseAdapter;

import java.util.Calendar;
import java.util.Locale;

// Main settings activity
public class MainSettingsActivity extends BasePreferenceActivity implements
        android.content.SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Decoded once when the class loads; latitudeLabel and longitudeLabel prefix the coordinates
     * in the geolocation summary.
     */
    public static final String keyLabel;
    public static final String extraLabel;
    private static final String longitudeLabel;
    private static final String latitudeLabel;

    static final String unusedFieldKey;
    public static final String altKey;

    /**
     * Listens for ACTION_PREFS_CHANGED broadcasts only between refreshSummaries and onPause.
     */
    BroadcastReceiver localReceiver = new UpdateReceiver(this);
    /**
     * onCreate calls handleMessage on this handler directly, not through the message queue.
     */
    Handler refreshHandler = new SearchPrefsHandler(this);

    static {
        // initialize string references from encoded constants
        keyLabel = StringDecoder.decode("WkX.7K", 6);
        extraLabel = StringDecoder.decode("p:F>zy", 88);
        longitudeLabel = StringDecoder.decode("^CvP'", 9);
        latitudeLabel = StringDecoder.decode("cT.S", 78);
        unusedFieldKey = StringDecoder.decode("#Mceh0c_#<<g0c^tB_#qB0hM_-99z67fvQ :@Kw6fP4v", 91);
        altKey = StringDecoder.decode(".WU7uy'P", 33);
    }

    private void registerLocalReceivers() {
        IntentFilter filter = new IntentFilter(AppConstants.ACTION_PREFS_CHANGED);

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(this.localReceiver, filter);
    }

    private void unregisterLocalReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(localReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("destroyed", true);
    }

    @Override
    public void onResume() {
        // Summaries are rebuilt before super.onResume, so current values are in place when the
        // activity becomes active.
        refreshSummaries();
        super.onResume();
    }

    /**
     * Besides the summaries, each call registers the local receiver and the shared-preference
     * listener, and onPause removes both.
     */
    void refreshSummaries() {
        updateAdvancedSearchSummary();
        updateBasicSearchSummary();
        updateTelescopeSummary();
        updateGeolocationSummary();
        registerLocalReceivers();
        updateCatalogSummary();
        updateObjectTypesSummary();
        updateAbsentDataSummary();
        SharedPreferences sharedPrefs = this.getPreferenceScreen()
                .getSharedPreferences();
        sharedPrefs.registerOnSharedPreferenceChangeListener(this);
        updateLaunchScreenSummary();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterLocalReceivers();

        SharedPreferences sharedPrefs = this.getPreferenceScreen()
                .getSharedPreferences();
        sharedPrefs
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.refreshHandler.handleMessage(null);
    }

    private void updateLaunchScreenSummary() {
        Preference launchPref = findPreference(getString(R.string.launch_screen));
        // Both times default to 0, and if either is 0 the launch screen summary is left as it was.
        long startTime = AppSettings.loadSettings(this).getLong(
                AppConstants.TIME_BEGIN, 0L);
        long endTime = AppSettings.loadSettings(this).getLong(
                AppConstants.TIME_END, 0L);
        if (startTime != 0L && endTime != 0L) {
            String timeStr = getString(R.string.time_range_within_24_hours);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(startTime);
            // Date.toString formats the time in the device's default time zone.
            String startText = cal.getTime().toString();
            cal.setTimeInMillis(endTime);
            String endText = cal.getTime().toString();
            launchPref.setSummary(timeStr + "\n"
                    + getString(R.string.start_time_) + startText + "\n"
                    + getString(R.string.end_time_) + endText);
        }

    }

    private void updateCatalogSummary() {
        Preference catSummary = findPreference(getString(R.string.obj_catalog_pref));
        String catalogSummary = AppSettings
                .getCatalogLabel(this, 1);
        // A changed catalog choice flags the search for update, as the basic search summary does.
        if (catSummary.getSummary() != null && !catalogSummary.equals(catSummary.getSummary().toString()))
            AppSettings.setPref(AppConstants.PREF_CHANGED_KEY, true, this);
        catSummary.setSummary(catalogSummary);
    }

    private void updateAbsentDataSummary() {
        Preference absentDataPreference = findPreference(getString(R.string.absent_data));
        String summary = getString(R.string.treatment_of_objects_that_have_empty_fields_e_g_magnitude_);
        int idx = AppSettings.getAbsentDataValue();
        // The stored value indexes the entries array directly, so it must stay below the array's
        // length.
        String curEntry = getResources().getStringArray(R.array.entries_absent_data)[idx];
        summary = summary + "\n" + curEntry;
        absentDataPreference.setSummary(summary);
    }

    private void updateObjectTypesSummary() {
        Preference objPrefs = findPreference(getString(R.string.obj_types_pref));
        String objPrefSummary = AppSettings.getObjectTypeLabel(this, 1);
        if (objPrefs.getSummary() != null && !objPrefSummary.equals(objPrefs.getSummary().toString()))
            AppSettings.setPref(AppConstants.PREF_CHANGED_KEY, true, this);
        objPrefs.setSummary(objPrefSummary);
    }

    private void updateAdvancedSearchSummary() {

        CustomField item = AppSettings.getBytesEntry();
        Preference advSearchPref = findPreference(getString(R.string.advanced_search));

        if (item == null) {
            advSearchPref.setSummary(getString(R.string.no_expression_selected));
        } else {
            // The summary puts the expression's name, value and type on three lines, so any change
            // in one of them counts as a new selection.
            String sumText = item.name + "\n" + item.value + "\n" + item.type;
            CharSequence sum = advSearchPref.getSummary();
            if (sum != null) {
                if (!sumText.equals(sum.toString())) {
                    AppSettings.setPref(AppConstants.PREF_CHANGED_KEY, true, this);
                }
            }
            advSearchPref.setSummary(sumText);
        }
    }

    private void updateBasicSearchSummary() {
        Preference basicSearchPref = findPreference(getString(R.string.basic_search));
        // The summary text is built from the catalog ids read with the application context.
        String basicSearchStr = AppSettings
                .buildSummaryString(this, AppSettings.getCatalogIds(
                        getApplicationContext(), 1));
        CharSequence sum = basicSearchPref.getSummary();
        if (sum != null) {
            if (!basicSearchStr.equals(sum.toString())) {
                AppSettings.setPref(AppConstants.PREF_CHANGED_KEY, true, this);
            }
        }
        basicSearchPref.setSummary(basicSearchStr);
    }

    final void updateTelescopeSummary() {
        Preference telSummary = findPreference(getString(R.string.telescope_search));
        // Shows the current item's name with its width and height, e.g. "Name (60x40)".
        String text = AppSettings.getCurrentItemName() + " (" + AppSettings.getCurrentItemWidth() + "x"
                + AppSettings.getCurrentItemHeight() + ")";
        telSummary.setSummary(text);
    }

    final void updateMagnitudeSummary() {
        String txtTpl = getString(R.string.sky_lm_summary);
        double skyLm = AppSettings.getLimitingMagnitude();
        Preference lmPref = findPreference(getString(R.string.d_lm));
        String msg = txtTpl + "\n"
                + String.format(Locale.US, "%.1f", skyLm);
        lmPref.setSummary(msg);
    }

    final void updateSearchTypeState() {
        int curSearchType = AppSettings.getSearchTypeValue();
        Preference objTypesPref = findPreference(getString(R.string.obj_types_pref));
        Preference absentDataPref = findPreference(getString(R.string.absent_data));
        Preference basicSearchPref = findPreference(getString(R.string.basic_search));
        Preference advSearchPref = findPreference(getString(R.string.advanced_search));

        // Type 0 enables the object types, absent data and basic search preferences and disables
        // advanced search; type 1 reverses all four. Any other value leaves the enabled states and
        // the type summary unchanged.
        switch (curSearchType) {
            case 0:
                objTypesPref.setEnabled(true);
                absentDataPref.setEnabled(true);
                basicSearchPref.setEnabled(true);
                advSearchPref.setEnabled(false);
                findPreference(getString(R.string.select_search_type2)).setSummary(
                        R.string.primary);
                break;
            case 1:
                objTypesPref.setEnabled(false);
                absentDataPref.setEnabled(false);
                basicSearchPref.setEnabled(false);
                advSearchPref.setEnabled(true);
                findPreference(getString(R.string.select_search_type2)).setSummary(
                        R.string.sql_like_expression);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences,
                                          String key) {

        // Only four keys are handled. d_lm reloads the limiting magnitude before rebuilding its
        // summary. The other three set PREF_CHANGED_KEY, and each also refreshes its own summary,
        // the duplicates setting or the enabled states.
        if (key.equals(getString(R.string.d_lm))) {
            AppSettings.loadLimitingMagnitude();
            updateMagnitudeSummary();
        } else if (key.equals(getString(R.string.absent_data))) {

            updateAbsentDataSummary();
            AppSettings.setPref(AppConstants.PREF_CHANGED_KEY, true, this);
        } else if (key.equals(getString(R.string.duplicates_search))) {
            AppSettings.setPref(AppConstants.PREF_CHANGED_KEY, true, this);
            AppSettings.loadDuplicatesSearch();
        } else if (key.equals(getString(R.string.select_search_type2))) {
            AppSettings.setPref(AppConstants.PREF_CHANGED_KEY, true, this);
            updateSearchTypeState();
        }
    }

    final String updateGeolocationSummary() {
        String text;
        final PreferenceScreen screen = getPreferenceScreen();

        double latitude = AppSettings.getLatitude();
        double longitude = AppSettings.getLongitude();
        boolean autoMode = AppSettings.isAutoLocation();
        // The text is latitudeLabel, the formatted latitude, longitudeLabel and the formatted
        // longitude, with the auto prefix put in front when location is automatic.
        String label = latitudeLabel + LocationSettingsActivity.formatLatitude(latitude) + longitudeLabel
                + LocationSettingsActivity.formatLongitude(longitude);
        text = (autoMode ? getString(R.string._auto_) : "") + label;

        if (autoMode) {
            String provider = AppSettings.loadSettingString(this,
                    AppConstants.LOCATION_PROVIDER, "");
            // The last-known flag reads as true when it was never stored.
            boolean lastKnown = AppSettings.loadSettings(this)
                    .getBoolean(AppConstants.LAST_KNOWN_LOCATION, true);
            String msg = getString(R.string.provider_)
                    + provider
                    + (lastKnown ? getString(R.string._last_known_location_)
                    : getString(R.string._current_update_)) + "\n"
                    + StringDecoder.getLocationInfo(this);
            text += "\n" + msg;
        }

        screen.findPreference(getString(R.string.geolocation))
                .setSummary(text);
        ((BaseAdapter) getPreferenceScreen().getRootAdapter())
                .notifyDataSetChanged();
        // Each call, including every resume, starts a background task with the same coordinates
        // before the summary text is returned.
        new GeoLocationTask(this).execute(latitude, longitude);
        return text;
    }

}
