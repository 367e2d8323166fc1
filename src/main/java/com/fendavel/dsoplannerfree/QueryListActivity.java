/*
 * Shows the results of a deep-sky query as a list that can be filtered by constellation and sorted
 * by any of five columns, with an optional side sky chart and popup menus for list-wide and
 * per-item actions. The work is done by a SessionController, which receives numbered events from
 * menu actions, row clicks and onPause. Results and status come back through handleMessage, whose
 * code 4 replaces the query, rebuilds the constellation spinner and refilters the list. The full
 * result set is kept in query, and filterItems plus sortItems derive the displayed items from it
 * using the static sortColumn and sortDirections, so every instance shares the same sort state.
 * The local broadcast receiver is registered on resume and unregistered on pause, and the chart
 * starts or stops to follow the side-chart preference.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.PopupMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity showing the results of a deep-sky object query as a sortable list.
 */
public class QueryListActivity extends MainListActivity implements Handler.Callback, GestureDetector.OnGestureListener {

    private static final String unusedKey = StringDecoder.decode("X>B", 22);

    /**
     * Prefix of the error text shown when the item menu's entries cannot be set; the top menu
     * reuses the same prefix.
     */
    private static final String menuErrorPrefix = StringDecoder.decode("8z3#7zWWfW{7", 51);

    private static final String topMenuErrorPrefix = menuErrorPrefix;

    /**
     * Title of the options submenu that lists the saved queries.
     */
    private static final String subMenuTitle = StringDecoder.decode("~-N-C-B[", 8);

    static final String unusedTag = StringDecoder.decode("rr", 14);

    /**
     * Holds the shared cancel flag that isCancelled, cancel and clearCancel read and write.
     */
    private static boolean localReceiversRegistered = false;

    /**
     * Sort column shared by every instance, from 1 (name) to 5 (size); it starts on the name
     * column and keeps its value when the activity is recreated in the same process.
     */
    static int sortColumn = 1;

    private PopupMenu topMenu;

    PopupMenu itemMenu;

    SkyView chartView;

    Button updateButton;

    TextView spinnerView;

    DsoSelectionAdapter listAdapter;

    /**
     * Spinner labels and codes are parallel arrays. Index 0 stands for all constellations with
     * code 0, and updateSpinnerLabels rebuilds both arrays from each new result.
     */
    String[] spinnerLabels = new String[1];

    int[] spinnerCodes = new int[1];

    /**
     * Index into spinnerCodes of the current constellation filter; handleMessage resets it to 0
     * when a new result has fewer entries.
     */
    int spinnerIndex = 0;

    /**
     * Row the adapter highlights, or -1 for none; message 26 sets it and starting a new find
     * clears it.
     */
    int selectedPosition = -1;

    boolean darkTheme = false;

    /**
     * The filtered, sorted entries that the list shows. filterItems replaces this with a fresh
     * ArrayList each time, and row clicks and context actions index into it.
     */
    List items = new CopyOnWriteArrayList();

    /**
     * Full, unfiltered result of the last query; message 4 replaces it and onPause hands it back
     * to the worker.
     */
    SortableList query = new ObjectListStore("", SelectableEntry.class);

    boolean checkboxesEnabled = false;

    TextView countView;

    /**
     * Shown in the magnitude and size columns when the value is unknown.
     */
    static final String emptyValue = "-";

    /**
     * Controller that carries out the work behind each numbered event this activity sends.
     */
    SessionController worker;

    /**
     * Registered for the update status action in refreshState and unregistered in onPause.
     */
    BroadcastReceiver receiver = new UpdateStatusReceiver(this);

    /**
     * onCreate calls its handleMessage directly with a null message rather than posting one.
     */
    Handler handler = new InitHandler(this);

    boolean unusedFlag = false;

    // 1 or -1 per column, giving the sort direction
    private static Map sortDirections;

    /**
     * Saved-query entries keyed by their sequence, which is also their submenu item id.
     */
    Map subMenuItems = new HashMap();

    int unusedCounter = 0;

    /**
     * Receives the activity's touch events from onTouchEvent and calls back this class's gesture
     * methods.
     */
    GestureDetector gestureDetector = new GestureDetector(this);

    /**
     * Returns the flag shared by every instance. cancel sets it to true and
     * clearCancel sets it to false. All three are synchronized on the class, so reads
     * and writes from different threads see one consistent value.
     */
    public static synchronized boolean isCancelled() {
        return localReceiversRegistered;
    }

    public static synchronized void cancel() {
        localReceiversRegistered = true;
    }

    public static synchronized void clearCancel() {
        localReceiversRegistered = false;
    }

    /**
     * Uses the local broadcast manager, so only broadcasts sent inside this app's process for the
     * update status action reach the receiver.
     */
    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter(AppConstants.updateStatusAction);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void unregisterReceiver3() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
    }

    private void refreshState() {
        AppSettings.resetNightWarning();
        // The button reads update when either the update-query or the saved-query preference is
        // on, and select otherwise; updateUpdateButton applies the same rule.
        boolean updateEnabled = AppSettings.getPrefs(this).getBoolean(AppConstants.updateQueryKey, true) || AppSettings.getPrefs(this).getBoolean(AppConstants.savedQueryKey, false);
        updateButton.setText(updateEnabled ? R.string.update : R.string.select);
        registerReceiver2();
        // The chart is reinitialised from fresh scope settings only while the side-chart
        // preference is on.
        if (isSideChartEnabled() && chartView != null) {
            chartView.initPaints();
            chartView.restoreState(new ScopeSettings(this));
        }
        // The menu warning appears once: the preference is cleared before the dialog is shown, so
        // later resumes skip it.
        if (AppSettings.loadSettingBoolean(getApplicationContext(), AppConstants.menuWarningKey, true)) {
            AppSettings.setPref(AppConstants.menuWarningKey, Boolean.valueOf(false), getApplicationContext());
            trackDialog(InputDialog.createTimedDialog(this, getString(R.string.menu_warning), 0)).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Errors from dismissing are swallowed, which also covers menus that were never built and
        // are still null.
        try {
            topMenu.dismiss();
            itemMenu.dismiss();
        } catch (Exception exception) {
        }
        super.onDestroy();
        // Sets the shared cancel flag after the superclass teardown, so code that polls
        // isCancelled sees that the screen is gone.
        cancel();
        if (worker != null) {
            worker.onReset();
        }
        if (chartView != null) {
            chartView.requestRedraw();
            chartView.clearObjectLists();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("destroyed", true);
    }

    @Override
    public boolean onSearchRequested() {
        return StringDecoder.showSearchDialog(this);
    }

    private void setColumnHeaders() {
        ((TextView) findViewById(R.id.mq_name)).setText(R.string.name);
        ((TextView) findViewById(R.id.mq_con)).setText(R.string.con);
        ((TextView) findViewById(R.id.mq_type)).setText(R.string.type);
        ((TextView) findViewById(R.id.mq_mag)).setText(R.string.mag);
        ((TextView) findViewById(R.id.mq_dim)).setText(R.string.dim);
    }

    /**
     * All five headers are reset first, so only the sorted column carries a marker. A positive
     * direction appends the caron and a negative one the circumflex; column 4 with direction 1
     * shows the mag label followed by a caron.
     */
    private void updateColumnHeader(int column) {
        setColumnHeaders();
        // caron (711) or circumflex (710) marks the sort direction
        int suffix = 710;
        if (((Integer) sortDirections.get(column)).intValue() > 0) {
            suffix = 711;
        }
        switch (column) {
            case 1:
                ((TextView) findViewById(R.id.mq_name)).setText(getString(R.string.name) + (char) suffix);
                break;
            case 2:
                ((TextView) findViewById(R.id.mq_con)).setText(getString(R.string.con) + (char) suffix);
                break;
            case 3:
                ((TextView) findViewById(R.id.mq_type)).setText(getString(R.string.type) + (char) suffix);
                break;
            case 4:
                ((TextView) findViewById(R.id.mq_mag)).setText(getString(R.string.mag) + (char) suffix);
                break;
            case 5:
                ((TextView) findViewById(R.id.mq_dim)).setText(getString(R.string.dim) + (char) suffix);
                break;
        }
    }

    /**
     * Choosing the current column again flips its direction, while choosing any other column
     * starts it ascending at 1. With name sorted at 1, choosing name gives -1. Choosing type next
     * sets type to 1 and leaves name at -1, and choosing name after that resets it to 1.
     */
    private void selectSortColumn(int column) {
        if (column == sortColumn) {
            int direction = -((Integer) sortDirections.get(column)).intValue();
            sortDirections.put(column, Integer.valueOf(direction));
        } else {
            sortDirections.put(column, Integer.valueOf(1));
        }
        sortColumn = column;
        // Rebuilds the displayed list from the full query under the current constellation filter,
        // which also re-sorts it.
        filterItems(spinnerCodes[spinnerIndex], query);
        updateColumnHeader(sortColumn);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Visibility 0 is VISIBLE and 8 is GONE. runOptionAction passes checkboxesEnabled here, so a
     * true flag shows the mq_empty checkbox and gives the header the _ch padding.
     */
    private void applyLayoutPadding(boolean withChart) {
        View emptyView = findViewById(R.id.mq_empty);
        if (withChart) {
            emptyView.setVisibility(0);
        } else {
            emptyView.setVisibility(8);
        }
        float topPadding;
        float leftPadding;
        if (withChart) {
            topPadding = getResources().getDimension(R.dimen.query_padding_ch);
            leftPadding = getResources().getDimension(R.dimen.query_padding_left_ch);
        } else {
            topPadding = getResources().getDimension(R.dimen.query_padding_no_ch);
            leftPadding = getResources().getDimension(R.dimen.query_padding_left);
        }
        View header = findViewById(R.id.dsoselection_colshead);
        // The top padding is reused as the bottom padding, and the existing right padding is kept.
        header.setPadding((int) leftPadding, (int) topPadding, header.getPaddingRight(), (int) topPadding);
    }

    /**
     * Shows or hides the chart to match the preference. Showing resumes both chart rendering and
     * the worker and reloads the scope settings; hiding pauses both and clears the chart's object
     * lists.
     */
    final void updateChart() {
        boolean chartEnabled = isSideChartEnabled();
        if (chartView != null) {
            if (chartEnabled) {
                chartView.setVisibility(0);
                chartView.setCallType(1);
                chartView.enableGestures();
                chartView.resumeRendering();
                worker.resume();
                chartView.initPaints();
                chartView.restoreState(new ScopeSettings(this));
            } else {
                chartView.setVisibility(8);
                chartView.pauseRendering();
                worker.pause();
                chartView.clearObjectLists();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 5 is the indeterminate progress feature that
        // setProgressBarIndeterminateVisibility relies on later in this class.
        requestWindowFeature(5);
        // Initialisation runs synchronously through the InitHandler, called with a null message.
        handler.handleMessage(null);
    }

    /**
     * Saves the side chart's state and opens SkyActivity; when there is no chart it does nothing.
     */
    public void unregisterRefreshReceiver() {
        if (chartView != null) {
            chartView.saveState();
            startActivity(new Intent(this, SkyActivity.class));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (worker != null) {
            // Event 24 hands the full query to the worker and event 7 hands it the current spinner
            // index.
            worker.handleEvent(24, query);
            worker.handleEvent(7, Integer.valueOf(spinnerIndex));
        }
        unregisterReceiver3();
        ChB emptyCount = (ChB) findViewById(R.id.mq_empty);
        // Stores whether the mq_empty checkbox is checked.
        AppSettings.setPref(AppConstants.emptyCheckedKey, Boolean.valueOf(emptyCount.isChecked()), getApplicationContext());
        // An active worker selection is cleared; only when there is none is the visible chart's
        // state saved and its object lists cleared.
        if (worker.isSelectionActive()) {
            worker.clearSelection();
        } else if (chartView != null && isSideChartEnabled()) {
            chartView.saveState();
            chartView.clearObjectLists();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.context_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The adapter's row id serves as the index into items.
        if (runContextAction(item.getItemId(), (int) info.id)) {
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Event 8 is dispatched for every itemId before the switch, including ids that end up
     * unhandled. Actions that add to the observation list refresh the chart's objects afterwards,
     * and both addmarked and addall pass the whole displayed list.
     */
    final boolean runContextAction(int itemId, int position) {
        SelectableEntry item = (SelectableEntry) items.get(position);
        ((SessionController) worker).dispatchEvent(8);
        boolean handled = true;
        switch (itemId) {
            case R.id.qseepic:
                worker.handleEvent(9, item);
                break;
            case R.id.add:
                worker.handleEvent(10, item);
                if (chartView != null) {
                    chartView.refreshObjects();
                }
                break;
            case R.id.addmarked:
                worker.handleEvent(32, items);
                if (chartView != null) {
                    chartView.refreshObjects();
                }
                break;
            case R.id.addall:
                worker.handleEvent(11, items);
                if (chartView != null) {
                    chartView.refreshObjects();
                }
                break;
            case R.id.item1:
                // Details starts a launcher task for the entry's sky object instead of sending an
                // event to the worker.
                new ActivityLauncher2((SkyObject) item.first, this).execute();
                break;
            case R.id.qaddnote:
                worker.handleEvent(12, item);
                break;
            case R.id.qseenotes:
                worker.handleEvent(13, item);
                break;
            case R.id.qseeallnotes:
                worker.handleEvent(14, item);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu, menu);
        // Registry list 2 holds the saved queries. Each one becomes a submenu item whose id is its
        // sequence and whose title is cut to 15 characters, so a 20-character title keeps only its
        // first 15.
        Iterator iterator = ListRegistry.getInstance().getList(2).iterator();
        SubMenu subMenu = menu.addSubMenu(subMenuTitle);
        while (iterator.hasNext()) {
            FileEntry fileItem = (FileEntry) iterator.next();
            subMenuItems.put(fileItem.sequence, fileItem);
            String title = fileItem.title;
            String shortTitle = title.substring(0, Math.min(title.length(), 15));
            int itemId = fileItem.sequence;
            subMenu.add(0, itemId, 0, shortTitle);
        }
        return true;
    }

    private boolean isSideChartEnabled() {
        return AppSettings.getPrefs(getApplicationContext()).getBoolean(AppConstants.sideChartKey, false);
    }

    private void setSideChartEnabled(boolean enabled) {
        AppSettings.setPref(AppConstants.sideChartKey, Boolean.valueOf(enabled), getApplicationContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return runOptionAction(item.getItemId());
    }

    /**
     * Shared by the options menu, the popup top menu and the column headers; it returns false for
     * unknown ids so the caller can fall back.
     */
    public boolean runOptionAction(int itemId) {
        boolean handled = true;
        switch (itemId) {
            case R.id.qshare:
                // Sharing is skipped when showNightWarning returns true.
                if (!AppSettings.showNightWarning(this)) {
                    worker.handleEvent(18, items);
                }
                break;
            case R.id.update_query:
                ((ChB) findViewById(R.id.mq_empty)).setChecked(false);
                AppSettings.setPref(AppConstants.checkboxesKey, Boolean.valueOf(false), getApplicationContext());
                if (AppSettings.getPrefs(this).getBoolean(AppConstants.savedQueryKey, false)) {
                    SortableList savedQueries = ListRegistry.getInstance().getList(2);
                    int selected = AppSettings.getPrefs(this).getInt(AppConstants.savedQueryIndexKey, 0);
                    worker.handleEvent(15, savedQueries.get(selected));
                } else {
                    ((SessionController) worker).dispatchEvent(16);
                }
                break;
            case R.id.settings:
                startActivity(new Intent(this, MainSettingsActivity.class));
                break;
            case R.id.search_item:
                onSearchRequested();
                break;
            case R.id.qfind:
                // Clears the highlight before a new find. The dialog opens with the last search
                // text, and ExportNameCallback receives the entered string.
                selectedPosition = -1;
                listAdapter.notifyDataSetChanged();
                String lastQuery = AppSettings.loadSettingString(this, AppConstants.findTextKey, "");
                InputDialog findDialog = new InputDialog(this);
                findDialog.setInputText(lastQuery);
                findDialog.setMode(DialogType.INPUT_STRING);
                findDialog.setTitle(getString(R.string.find));
                findDialog.setMessage(getString(R.string.please_enter_the_string_to_find_in_the_list));
                findDialog.setOkButton(getString(R.string.ok), new ExportNameCallback(this));
                trackDialog(findDialog).show();
                break;
            case R.id.qnext:
                worker.handleEvent(27, null);
                break;
            case R.id.qch:
                // Flips checkbox mode, updates the header layout, stores the setting and redraws
                // the rows.
                checkboxesEnabled = !checkboxesEnabled;
                applyLayoutPadding(checkboxesEnabled);
                AppSettings.setPref(AppConstants.checkboxesKey, Boolean.valueOf(checkboxesEnabled), getApplicationContext());
                listAdapter.notifyDataSetChanged();
                break;
            case R.id.qtoggle:
                // The old state is read first; after a visible chart is hidden, its state is saved
                // once updateChart has paused it.
                boolean chartVisible = isSideChartEnabled();
                setSideChartEnabled(!chartVisible);
                updateChart();
                if (chartVisible && chartView != null) {
                    chartView.saveState();
                }
                break;
            case 1: case 2: case 3: case 4: case 5:
                // The column headers pass their sort column: 1 name, 2 constellation, 3 type, 4 mag, 5 size.
                selectSortColumn(itemId);
                break;
            case R.id.save_obs:
                InputDialog exportDialog = new InputDialog(this);
                exportDialog.setMode(DialogType.INPUT_STRING);
                exportDialog.setTitle(getString(R.string.export_to_the_file));
                // The message names the export folder from AppState.exportDirPath, and
                // ShowQueryCallback receives the entered file name.
                exportDialog.setMessage(getString(R.string.please_enter_the_file_name_for_exporting_warning_the_file_with_the_same_name_will_be_silently_overwritten_in_the_) + AppState.exportDirPath + getString(R.string._folder_));
                exportDialog.setOkButton(getString(R.string.ok), new ShowQueryCallback(this));
                trackDialog(exportDialog).show();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        // Clicks are ignored while the item popup is showing. With the side chart on, its zoom is
        // stored first; then event 20 passes the clicked entry to the worker.
        if (itemMenu == null || itemMenu.isHidden()) {
            if (chartView != null && isSideChartEnabled()) {
                int savedZoom = chartView.getZoom();
                AppSettings.setPref(AppConstants.zoomKey, Integer.valueOf(savedZoom), this);
            }
            worker.handleEvent(20, items.get(position));
        }
    }

    private void setStopButtonVisible(boolean visible) {
        View stopButton = findViewById(R.id.qbtnstop);
        if (visible) {
            stopButton.setVisibility(0);
        } else {
            stopButton.setVisibility(8);
        }
    }

    final void updateUpdateButton() {
        boolean updateEnabled = AppSettings.getPrefs(this).getBoolean(AppConstants.updateQueryKey, true) || AppSettings.getPrefs(this).getBoolean(AppConstants.savedQueryKey, false);
        updateButton.setText(updateEnabled ? R.string.update : R.string.select);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        // Codes 4 and 5 close and open a busy period: 5 shows the progress indicator and stop
        // button, and 4 hides both once results arrive.
        switch (msg.what) {
            case 2:
                ErrorLog errorLog = (ErrorLog) msg.obj;
                if (errorLog.hasErrors()) {
                    errorLog.showErrorDialog(this);
                }
                break;
            case 3:
                trackDialog(InputDialog.createTimedDialog(this, (String) msg.obj, 0)).show();
                break;
            case 4:
                // arg1 carries the spinner index and obj the full result list.
                spinnerIndex = msg.arg1;
                query = (SortableList) msg.obj;
                updateSpinnerLabels(query);
                // The labels are rebuilt before this bound check. With index 5 and a result
                // covering only three constellations, spinnerCodes has length 4, so the index
                // falls back to 0, meaning all.
                if (spinnerIndex >= spinnerCodes.length) {
                    spinnerIndex = 0;
                }
                filterItems(spinnerCodes[spinnerIndex], (SortableList) msg.obj);
                spinnerView = (Button) findViewById(R.id.spinner);
                spinnerView.setText(spinnerLabels[spinnerIndex]);
                listAdapter.notifyDataSetChanged();
                countView.setText(items.size() + getString(R.string._obj));
                updateUpdateButton();
                setProgressBarIndeterminateVisibility(false);
                setStopButtonVisible(false);
                break;
            case 5:
                setProgressBarIndeterminateVisibility(true);
                setStopButtonVisible(true);
                break;
            case 6:
                setTitle((String) msg.obj);
                break;
            case 19:
                // Code 19 gives the runnable this activity as its context and then runs it
                // directly in this method.
                ContextRunnable2 runnable = (ContextRunnable2) msg.obj;
                runnable.setContext(this);
                runnable.run();
                break;
            case 23:
                setProgressBarIndeterminateVisibility(false);
                break;
            case 26:
                // Code 26 highlights the found row and scrolls the list to it.
                selectedPosition = msg.arg1;
                listAdapter.notifyDataSetChanged();
                getListView().setSelection(msg.arg1);
                break;
            case 29:
                InputDialog resultDialog = InputDialog.createTimedDialog(this, (String) msg.obj, 0);
                resultDialog.setTitle(getString(R.string.find_results));
                trackDialog(resultDialog);
                resultDialog.show();
                break;
            case 30:
                updateUpdateButton();
                break;
            case 33:
                if (chartView != null) {
                    // Code 33 applies scope settings supplied with the message.
                    chartView.restoreState((ScopeSettings) msg.obj);
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    private void updateSpinnerLabels(SortableList list) {
        // The TreeSet keeps the indices sorted and unique, and entries with no object or with
        // index 0 are skipped. Entries in constellations 7, 3 and 7 give codes [0, 3, 7], with
        // labels for all, name 3 and name 7.
        Set constellations = new TreeSet();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            SelectableEntry item = (SelectableEntry) iterator.next();
            if (item.first != null) {
                int conIndex = ((SkyObject) item.first).getConstellationIndex();
                if (conIndex != 0) {
                    constellations.add(conIndex);
                }
            }
        }
        Iterator setIterator = constellations.iterator();
        int count = constellations.size();
        spinnerCodes = new int[count + 1];
        spinnerLabels = new String[count + 1];
        int index = 0;
        while (setIterator.hasNext()) {
            // index is incremented before the store, so slot 0 keeps code 0.
            index++;
            spinnerCodes[index] = ((Integer) setIterator.next()).intValue();
        }
        for (int i = 0; i < spinnerLabels.length; i++) {
            spinnerLabels[i] = AppConstants.constellationNames[spinnerCodes[i]];
        }
        // Replaces the name looked up for code 0 with the all label.
        spinnerLabels[0] = getString(R.string.all);
    }

    /**
     * conIndex 0 keeps every entry; any other value keeps only entries whose object lies in that
     * constellation. Either way items becomes a new list, sorted by the current column and
     * direction.
     */
    private void filterItems(int conIndex, SortableList position) {
        Iterator iterator = position.iterator();
        if (conIndex == 0) {
            items = new ArrayList();
            while (iterator.hasNext()) {
                items.add((SelectableEntry) iterator.next());
            }
            sortItems();
        } else {
            items = new ArrayList();
            while (iterator.hasNext()) {
                SelectableEntry item = (SelectableEntry) iterator.next();
                if (((SkyObject) item.first).getConstellationIndex() == conIndex) {
                    items.add(item);
                }
            }
            sortItems();
        }
    }

    private void sortItems() {
        // The direction is 1 or -1 and goes to SortComparator together with the column; the list
        // is sorted in place.
        int direction = ((Integer) sortDirections.get(sortColumn)).intValue();
        SortComparator comparator = new SortComparator(this, sortColumn, direction);
        Collections.sort(items, comparator);
    }

    /**
     * Icons follow the theme: the am_ drawables when darkTheme is false and the ram_ ones when it
     * is true. Items are set only while the menu is hidden, and any failure appears in a timed
     * dialog.
     */
    final void buildTopMenu() {
        int currentTheme;
        if (!darkTheme) {
            currentTheme = 1;
        } else {
            currentTheme = 0;
        }
        topMenu = new PopupMenu(this, new ResultListener2(this), getLayoutInflater());
        topMenu.setCancelable(true);
        topMenu.setColumns(4);
        topMenu.setLandscapeColumns(6);
        topMenu.setColorScheme(darkTheme, AppSettings.isAmoledMode());
        // Converts pixels to density-independent units, so 24 px at density 2.0 gives 12.
        float textSize = getResources().getDimension(R.dimen.text_size_small) / getResources().getDisplayMetrics().density;
        topMenu.setTextSize((int) textSize);
        ArrayList menuItems = new ArrayList();
        menuItems.add(new MenuItem2(R.id.search_item, getString(R.string.search), currentTheme != 0 ? R.drawable.am_search : R.drawable.ram_search, true));
        menuItems.add(new MenuItem2(R.id.save_obs, getString(R.string.export), currentTheme != 0 ? R.drawable.am_load : R.drawable.ram_load, true));
        menuItems.add(new MenuItem2(R.id.qshare, getString(R.string.share), currentTheme != 0 ? R.drawable.am_share : R.drawable.ram_share, true));
        menuItems.add(new MenuItem2(R.id.qfind, getString(R.string.find), currentTheme != 0 ? R.drawable.am_find_in_page : R.drawable.ram_find_in_page, true));
        menuItems.add(new MenuItem2(R.id.qnext, getString(R.string.next), currentTheme != 0 ? R.drawable.am_tplus : R.drawable.ram_tplus, true));
        menuItems.add(new MenuItem2(R.id.qch, getString(R.string.checkboxes), currentTheme != 0 ? R.drawable.am_check : R.drawable.ram_check, true));
        menuItems.add(new MenuItem2(R.id.qtoggle, getString(R.string.side_chart), currentTheme != 0 ? R.drawable.am_flip : R.drawable.ram_flip, true));
        if (topMenu.isHidden()) {
            try {
                topMenu.setItems(menuItems);
            } catch (Exception exception) {
                InputDialog.createTimedDialog(this, topMenuErrorPrefix + exception.getMessage(), 0).show();
            }
        }
    }

    /**
     * Set up like the top menu, but with one centered column and no icons (icon 0). It also
     * installs ItemLongClickListener on the list view.
     */
    final void buildItemMenu() {
        itemMenu = new PopupMenu(this, new ContextActionListener(this), getLayoutInflater());
        itemMenu.setCancelable(true);
        itemMenu.setColumns(1);
        itemMenu.setLandscapeColumns(1);
        itemMenu.setColorScheme(darkTheme, AppSettings.isAmoledMode());
        float textSize = getResources().getDimension(R.dimen.table_main_text_size) / getResources().getDisplayMetrics().density;
        itemMenu.setTextSize((int) textSize);
        itemMenu.setCentered();
        ArrayList menuItems = new ArrayList();
        menuItems.add(new MenuItem2(R.id.qseepic, getString(R.string.show_image), 0, true));
        menuItems.add(new MenuItem2(R.id.add, getString(R.string.add_to_observation_list), 0, true));
        menuItems.add(new MenuItem2(R.id.addmarked, getString(R.string.add_marked_to_observation_list), 0, true));
        menuItems.add(new MenuItem2(R.id.addall, getString(R.string.add_all_to_observation_list), 0, true));
        menuItems.add(new MenuItem2(R.id.item1, getString(R.string.details), 0, true));
        menuItems.add(new MenuItem2(R.id.qaddnote, getString(R.string.add_note), 0, true));
        menuItems.add(new MenuItem2(R.id.qseenotes, getString(R.string.see_object_notes), 0, true));
        menuItems.add(new MenuItem2(R.id.qseeallnotes, getString(R.string.see_all_notes), 0, true));
        if (itemMenu.isHidden()) {
            try {
                itemMenu.setItems(menuItems);
            } catch (Exception exception) {
                InputDialog.createTimedDialog(this, menuErrorPrefix + exception.getMessage(), 0).show();
            }
        }
        getListView().setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Key 82 is the menu key and 4 the back key. The menu key shows the popup only when popup
        // menus are enabled, and otherwise goes to the superclass.
        if (AppState.usePopupMenus && keyCode == 82) {
            showTopMenu();
        } else if (keyCode == 4) {
            exitScreen();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void showTopMenu() {
        // The popup is anchored to the count view.
        topMenu.show(countView);
    }

    private void exitScreen() {
        finish();
    }

    @Override
    protected int getContentLayoutId() {
        return 2;
    }

    @Override
    protected void onDialogResult(int action, int position) {
    }

    static {
        // Every column starts ascending. The map is static, so direction choices carry over to new
        // instances.
        sortDirections = new HashMap();
        sortDirections.put(1, 1);
        sortDirections.put(2, 1);
        sortDirections.put(3, 1);
        sortDirections.put(4, 1);
        sortDirections.put(5, 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches that reach the activity go to the gesture detector.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        boolean handled = true;
        // A fling without both events is reported as unhandled.
        if (me1 == null || me2 == null) {
            handled = false;
        } else {
            boolean dispatched = false;
            // Differences are start minus end in raw screen coordinates, so a finger moving up or
            // left gives positive values. Moving from y 800 to y 500 gives 300, which triggers the
            // menu key when it exceeds AppState.flingThreshold; the vertical test wins when both
            // pass.
            float deltaY = me1.getRawY() - me2.getRawY();
            float deltaX = me1.getRawX() - me2.getRawX();
            // an upward swipe acts as the menu key, a leftward swipe as the back key
            if (deltaY > AppState.flingThreshold) {
                dispatched = true;
                // Each key is sent as a down event (action 0) and then an up event (action 1)
                // through the superclass dispatch, which routes them to onKeyDown.
                super.dispatchKeyEvent(new KeyEvent(0, 82));
                super.dispatchKeyEvent(new KeyEvent(1, 82));
            } else if (deltaX > AppState.flingThreshold) {
                dispatched = true;
                super.dispatchKeyEvent(new KeyEvent(0, 4));
                super.dispatchKeyEvent(new KeyEvent(1, 4));
            }
            if (!dispatched) {
                handled = false;
            }
        }
        return handled;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true lets the detector keep tracking the gesture, so onFling can fire.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Static forwarders like this one let other classes in the package call this activity's
     * private methods.
     */
    static void access$400(QueryListActivity activity, int column) {
        activity.updateColumnHeader(column);
    }

    static void access$500(QueryListActivity activity, boolean withChart) {
        activity.applyLayoutPadding(withChart);
    }

    static void access$1300(QueryListActivity activity, int column) {
        activity.selectSortColumn(column);
    }

    /**
     * Forwards to filterItems, which replaces items with the filtered and sorted list.
     */
    static void access$1400(QueryListActivity activity, int conIndex, SortableList list) {
        activity.filterItems(conIndex, list);
    }

    /**
     * Forwards to setStopButtonVisible, which switches the stop button between VISIBLE and GONE.
     */
    static void access$2500(QueryListActivity activity, boolean visible) {
        activity.setStopButtonVisible(visible);
    }
}
