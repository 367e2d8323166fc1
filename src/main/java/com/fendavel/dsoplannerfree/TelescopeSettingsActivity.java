package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Telescope connection settings screen; preference clicks go to the listener classes set up in
 * onCreate.
 */
public class TelescopeSettingsActivity extends BasePreferenceActivity {

    private static final String btKey;
    private static final String scopeTypeKey;
    private static final String summaryKey;
    private static final String savedKey;
    private static final String summaryPrefKey;
    private static final String connectionPrefKey;

    private static final String actionPrefKey;

    InputDialog dialog;
    Handler refreshHandler = new UpdateHandler(this);
    BroadcastReceiver updateReceiver = new IntentReceiver(this);

    static {
        btKey = StringDecoder.decode("(oY%_FYbb_!r%re_bYdr@%Y@wy_S!r_-Q;_%;!r/", 1);
        scopeTypeKey = StringDecoder.decode("Jt?Fd,cPFd!", 46);
        summaryKey = StringDecoder.decode("$8(R{/3", 74);
        savedKey = StringDecoder.decode("<aQzVV8)ii", 72);
        summaryPrefKey = StringDecoder.decode("RDVTQ/</QmV?Q", 56);
        connectionPrefKey = StringDecoder.decode("Dkz;,BB:;k", 67);
        actionPrefKey = StringDecoder.decode("d.iP2C9p??y9.", 78);
    }

    private int scopeType = 0;
    private int unusedInt = 0;
    private String summaryValue = "";

    private String savedValue = "";

    private void registerLocalReceivers() {
        IntentFilter btFilter = new IntentFilter();
        btFilter.addAction(AppConstants.ACTION_SCOPE_STATE);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(updateReceiver, btFilter);
    }

    private void unregisterLocalReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(updateReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("destroyed", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be inflated before any findPreference call below, or the lookups return null.
        addPreferencesFromResource(R.xml.settings_bt);
        findPreference(actionPrefKey).setOnPreferenceClickListener(new ActionPreferenceListener(this));
        findPreference(connectionPrefKey).setOnPreferenceClickListener(new ConnectionPreferenceListener(this));
        findPreference(summaryPrefKey).setOnPreferenceClickListener(new SummaryPreferenceListener(this));
        findPreference(getString(R.string.scope_type)).setOnPreferenceClickListener(new ScopeTypePreferenceListener(this));

        // Runs after inflation because it writes a summary into the loaded screen.
        loadSavedValues();
        updateScopeTypeSummary();
    }

    private void loadSavedValues() {

        savedValue = AppSettings.loadSettingString(this,
                savedKey, "");
        summaryValue = AppSettings.loadSettingString(this, summaryKey, "");
        findPreference(summaryPrefKey).setSummary(summaryValue);

    }

    /**
     * Stored index 0 to 4 selects one of five scope type labels; any other value leaves the
     * summary unchanged.
     */
    private void updateScopeTypeSummary() {
        scopeType = AppSettings.loadSettings(this).getInt(scopeTypeKey, 0);

        switch (scopeType) {
            case 0:
                findPreference(getString(R.string.scope_type)).setSummary(
                        getString(R.string.celestron_16_bit));
                break;
            case 1:
                findPreference(getString(R.string.scope_type)).setSummary(
                        getString(R.string.celestron_32_bit));
                break;
            case 2:
                findPreference(getString(R.string.scope_type)).setSummary(
                        getString(R.string.skywatcher_16_bit));
                break;
            case 3:
                findPreference(getString(R.string.scope_type)).setSummary(
                        getString(R.string.skywatcher_32_bit));
                break;
            case 4:
                findPreference(getString(R.string.scope_type)).setSummary(
                        getString(R.string.meade));
                break;
            default:
                break;
        }

    }

    final void updateConnectionSummary() {
        ScopeController ctrl = ScopeController.getInstance();
        String connectText;

        connectText = ctrl.isConnected() ? getString(R.string.connected)
                : getString(R.string.not_connected);
        // Any dialog still showing is closed whenever the connection summary refreshes.
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
        findPreference(connectionPrefKey).setSummary(connectText);
    }

    @Override
    public void onResume() {
        // The summary is refreshed before registering, so it is current; later ACTION_SCOPE_STATE
        // broadcasts update it while visible, until onPause unregisters.
        updateConnectionSummary();
        registerLocalReceivers();
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterLocalReceivers();
        super.onPause();
    }

}
