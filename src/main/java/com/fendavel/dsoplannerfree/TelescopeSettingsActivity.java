/*
 * Telescope settings screen that chooses the scope protocol, picks a paired Bluetooth device and
 * shows the connection state. onCreate loads the preference layout, attaches the click listeners
 * and fills the saved summaries. onResume refreshes the connection summary and listens for
 * ACTION_SCOPE_STATE broadcasts until onPause. The two dialogs store their choice through
 * AppSettings and refresh the matching summary. The device dialog also connects through the
 * ScopeController singleton, using the scope type last read by updateScopeTypeSummary.
 */
package com.fendavel.dsoplannerfree;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

public class TelescopeSettingsActivity extends BasePreferenceActivity {

    /**
     * Preference and setting keys, decoded once when the class loads.
     */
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

    /**
     * Holds the last scope type read from settings. The connection dialog passes it to connect, so
     * it has to be loaded first, which onCreate does.
     */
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
        super.onSaveInstanceState(outState);
        outState.putBoolean("destroyed", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be loaded before findPreference can find the preferences that get
        // listeners below.
        addPreferencesFromResource(R.xml.settings_bt);
        findPreference(actionPrefKey).setOnPreferenceClickListener(new ShowDialogPreferenceListener22(this));
        findPreference(connectionPrefKey).setOnPreferenceClickListener(new ShowDialogPreferenceListener2(this));
        findPreference(summaryPrefKey).setOnPreferenceClickListener(new NoOpPreferenceClickListener(this));
        findPreference(getString(R.string.scope_type)).setOnPreferenceClickListener(new ShowDialogPreferenceListener(this));

        loadSavedValues();
        updateScopeTypeSummary();
    }

    private void loadSavedValues() {

        savedValue = AppSettings.loadSettingString(this,
                savedKey, "");
        summaryValue = AppSettings.loadSettingString(this, summaryKey, "");
        findPreference(summaryPrefKey).setSummary(summaryValue);

    }

    private void updateScopeTypeSummary() {
        // The type defaults to 0 when unset, and values outside 0..4 leave the summary as it was.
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

    /**
     * Chooser of the scope protocol; the choice is stored as the type 0..4.
     */
    InputDialog createDialogMessage() {
        final String[] labels = { getString(R.string.celestron_16_bit), getString(R.string.celestron_32_bit),
                getString(R.string.skywatcher_16_bit), getString(R.string.skywatcher_32_bit), getString(R.string.meade) };
        InputDialog chooser = new InputDialog(this);
        chooser.setTitle(String.valueOf(findPreference(getString(R.string.scope_type)).getTitle()));
        chooser.setMessage("");
        chooser.setItems(labels, new ValueListener() {
            @Override
            public void onValue(String which) {
                // parseClamped is given the bounds 0 and labels.length - 1, the index range of the
                // five labels. The stored Integer therefore matches a case in
                // updateScopeTypeSummary, which is called next to show it.
                AppSettings.setPref(scopeTypeKey, Integer.valueOf(AppSettings.parseClamped(which, 0, 0, labels.length - 1)),
                        TelescopeSettingsActivity.this);
                updateScopeTypeSummary();
            }
        });
        return chooser;
    }

    /**
     * Chooser of a paired Bluetooth device; the choice is remembered and connected to with the
     * current scope type.
     */
    InputDialog createConnectionDialog() {
        final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
        final List<String> names = new ArrayList<String>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null) {
                // Each bonded device and its "name address" label go in at the same index, so one
                // chosen index picks both.
                for (BluetoothDevice device : adapter.getBondedDevices()) {
                    devices.add(device);
                    names.add(device.getName() + " " + device.getAddress());
                }
            }
        } catch (SecurityException e) {
            // Bluetooth access is asked for from API 31 on
            if (Build.VERSION.SDK_INT >= 31)
                requestPermissions(new String[] { Manifest.permission.BLUETOOTH_CONNECT }, 4);
        }
        dialog = new InputDialog(this);
        dialog.setTitle(getString(R.string.telescope2));
        dialog.setMessage(getString(ScopeController.getInstance().isConnected() ? R.string.connected : R.string.not_connected));
        dialog.setItems(names.toArray(new String[0]), new ValueListener() {
            @Override
            public void onValue(String which) {
                // With no devices there is nothing to pick, so the choice is ignored.
                if (devices.isEmpty())
                    return;
                int i = AppSettings.parseClamped(which, 0, 0, devices.size() - 1);
                AppSettings.setPref(btKey, devices.get(i).getAddress(), TelescopeSettingsActivity.this);
                AppSettings.setPref(summaryKey, names.get(i), TelescopeSettingsActivity.this);
                // Re-reading the stored values puts the new device label into the summary
                // preference at once.
                loadSavedValues();
                // The connection uses the scopeType field, not a fresh read of the setting.
                ScopeController.getInstance().connect(devices.get(i), scopeType);
            }
        });
        return dialog;
    }

    final void updateConnectionSummary() {
        ScopeController ctrl = ScopeController.getInstance();
        String connectText;

        connectText = ctrl.isConnected() ? getString(R.string.connected)
                : getString(R.string.not_connected);
        // Any open device dialog is closed whenever the summary is refreshed, which includes every
        // resume.
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
        findPreference(connectionPrefKey).setSummary(connectText);
    }

    @Override
    public void onResume() {
        // The summary is refreshed before the receiver is registered, so both the resume and later
        // broadcasts keep it current.
        updateConnectionSummary();
        registerLocalReceivers();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, matching the registration in onResume.
        unregisterLocalReceivers();
        super.onPause();
    }

}
