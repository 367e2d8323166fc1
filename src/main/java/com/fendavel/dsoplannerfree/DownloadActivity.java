/*
 * Lists two download tasks, an ExpansionDownloader and an ExpansionPatchTask, and starts the
 * chosen one once storage permission and free space allow it. onCreate builds the ObjectListStore,
 * fills it through populateList, then calls listHandler.handleMessage directly with null. While
 * the activity is resumed, a receiver for the download-complete action is registered, and onPause
 * removes it, so the two calls must stay paired. setupTable builds a one-item menu whose id 1
 * matches action 1 in handleAction, which leads to confirmDownload.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class DownloadActivity extends MainListActivity {

    /**
     * Unit suffixes that formatSize appends; each is decoded once, when the class is initialised.
     */
    private static final String BYTES_SUFFIX = StringDecoder.decode("'*GmXu", 29);

    private static final String GB_SUFFIX = StringDecoder.decode(":.s", 84);

    private static final String MB_SUFFIX = StringDecoder.decode("5pZ", 13);

    private static final String KB_SUFFIX = StringDecoder.decode("kTS", 83);

    /**
     * Put before an exception's message when setupTable cannot set the menu items.
     */
    private static final String ERROR_PREFIX = StringDecoder.decode(".oy36oQQ1QT6", 55);

    /**
     * Handed to both download tasks in populateList.
     */
    private Handler handler = new DismissHandler2(this);

    /**
     * Registered in onResume and unregistered in onPause.
     */
    BroadcastReceiver downloadReceiver = new AdapterRefreshReceiver(this);

    private Handler listHandler = new LocationListHandler(this);

    SortableList downloads;

    InputDialog dialog;

    boolean busy = false;

    /**
     * The filter matches only the action named by the download-complete string resource.
     */
    private void registerLocalReceiver() {
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction(getString(R.string.android_intent_action_download_complete));
        registerReceiver(downloadReceiver, downloadFilter);
    }

    /**
     * Must follow a matching registerLocalReceiver call, which onResume and onPause guarantee.
     */
    private void unregisterLocalReceiver() {
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        registerLocalReceiver();
        super.onResume();
        applyDisplaySettings();
    }

    @Override
    protected void onPause() {
        unregisterLocalReceiver();
        super.onPause();
    }

    /**
     * Picks the unit by comparing against powers of 1024 and prints one decimal with Locale.US, so
     * the separator is always a dot. For example, 1536 gives 1536 / 1024 = 1.5, printed as "1.5"
     * followed by the KB suffix, while 500 gives "500" followed by the bytes suffix. Sizes of
     * 1024^4 or more match no branch and return the empty string, and negative sizes take the
     * bytes branch.
     */
    String formatSize(long size) {
        String result = "";
        if (size < 1024) {
            result = size + BYTES_SUFFIX;
        } else if (size < 1024 * 1024) {
            result = String.format(Locale.US, "%.1f", (float)size / 1024) + KB_SUFFIX;
        } else if (size < 1024 * 1024 * 1024) {
            result = String.format(Locale.US, "%.1f", (float)size / (1024 * 1024)) + MB_SUFFIX;
        } else if (size < 1024 * 1024 * 1024 * 1024l) {
            result = String.format(Locale.US, "%.1f", (float)size / (1024 * 1024 * 1024))
                    + GB_SUFFIX;
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstState) {
        super.onSaveInstanceState(savedInstState);
        savedInstState.putBoolean("destroyed", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloads = new ObjectListStore(getString(R.string.download), DownloadTask.class);
        populateList(downloads);
        // Runs the handler's logic synchronously on this thread rather than posting a message.
        listHandler.handleMessage(null);
    }

    private void populateList(SortableList downloads2) {
        getResources();
        ExpansionDownloader catalog = new ExpansionDownloader(this, handler);
        ExpansionPatchTask patch = new ExpansionPatchTask(this, handler);
        // Catalog goes in first and patch second, so list positions 0 and 1 map to them in
        // confirmDownload.
        downloads2.addAll(new CollectionIterable(Arrays.asList(new DownloadTask[]{catalog, patch})));
    }

    /**
     * Returns true only for action 1. Any other action is reported as unhandled so the caller can
     * deal with it.
     */
    final boolean handleAction(int action, int location) {
        boolean handled = true;
        switch (action) {
            case 1:
                confirmDownload(location);
                break;
            default:
                handled = false;
        }
        return handled;
    }

    ObservationListAdapter adapter;

    private void confirmDownload(int location) {
        // Without permission 2, the method asks for it and stops, so the user has to pick the item
        // again once it is granted.
        if (!StringDecoder.hasPermission(2)) {
            StringDecoder.requestPermission(2, this);
            return;
        }
        DownloadTask am = (DownloadTask)downloads.get(location);
        long avialable = StringDecoder.getFreeSpace();
        // Free space is checked only for a file that is not there yet. A total size equal to the
        // free space also counts as too large: 500 bytes needed with 500 free is refused.
        if (!am.fileExists() && am.getTotalSize() >= avialable) {
            InputDialog dlg = (InputDialog) trackDialog(InputDialog.createTimedDialogFromRes(this,
                    R.string.no_space_available_, Toast.LENGTH_SHORT));
            dlg.show();
            return;
        }
        LicenceCheckTask downloadDPTask = new LicenceCheckTask(this, am);
        InputDialog alert = null;
        // Both branches pass the same LicenceCheckTask to the wait dialog; only the prompt text
        // differs.
        if (am.fileExists()) {
            alert = InputDialog.createWaitDialog(this,
                    getString(R.string.file_exists_overwrite_), downloadDPTask);
        } else {
            alert = InputDialog.createWaitDialog(this,
                    getString(R.string.download_is_about_to_start), downloadDPTask);
        }
        alert = (InputDialog) trackDialog(alert);
        alert.show();
    }

    com.fendavel.dsoplannerfree.contextmenu.PopupMenu table;

    final void setupTable() {
        table = new com.fendavel.dsoplannerfree.contextmenu.PopupMenu(this, new ResultListener(this),
                getLayoutInflater());
        table.setCancelable(true);
        table.setColumns(1);
        table.setLandscapeColumns(1);
        table.setColorScheme(largeScreen, AppSettings.isAmoledMode());
        // Converts the pixel dimension to density-independent units, for example 24 px at density
        // 1.5 gives 16.
        int textSize = (int)(getResources().getDimension(R.dimen.table_main_text_size) / getResources().getDisplayMetrics().density);
        table.setTextSize(textSize);
        table.setCentered();
        ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
        int id = 1;
        items.add(new MenuItem2(id++, getString(R.string.download), 0, true));
        // Items are set only while the menu is hidden. A failure shows the error message in a
        // short timed dialog.
        if (table.isHidden()) {
            try {
                table.setItems(items);
            } catch (Exception ex) {
                InputDialog id2 = InputDialog.createTimedDialog(this,
                        ERROR_PREFIX + ex.getMessage(), Toast.LENGTH_SHORT);
                id2.show();
            }
        }
        getListView().setOnItemLongClickListener(new DownloadLongClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // If setupTable never ran, table is null and dismiss throws, which is caught here so that
        // super.onDestroy still runs.
        try {
            table.dismiss();
        } catch (Exception ex) {
            // Do nothing
        }
        super.onDestroy();
    }
}
