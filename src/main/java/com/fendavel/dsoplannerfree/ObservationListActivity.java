/*
 * Shows one of four observation lists kept in ListRegistry at indexes 20 to 23, chosen by the
 * PREF_LIST_ID preference, with an optional side sky chart and thumbnails. unregisterLocalReceiver
 * is the central rebuild: it refilters the registry list into visibleItems for the current time
 * and refreshes the adapter and count label, and most actions call it after changing data or
 * preferences. Popup, options and key or fling input all reach handleMenuItem, while per-object
 * actions go through handleMenuAction, and both refuse work while importRunning is set. Changes
 * set listDirty, and onPause then posts a SaveRunnable to updateHandler.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.MenuItemSelectListener;
import com.fendavel.dsoplannerfree.contextmenu.PopupMenu;
import com.fendavel.dsoplannerfree.d.DownloadService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ObservationListActivity extends MainListActivity implements
		GestureDetector.OnGestureListener, MenuItemSelectListener {
	/**
	 * Keys are built once at class load by StringDecoder.decode; keyShowHidden is the preference
	 * that decides whether marked entries appear in visibleItems.
	 */
	static final String keyTipsSeen = StringDecoder.decode("KK", 19);
	private static final String errorPrefix = StringDecoder.decode("cnd$Kn@@y@OK", 23);
	/**
	 * Holds the same string as errorPrefix; buildListMenu uses this one and buildObjectMenu the
	 * other, so both error dialogs start with identical text.
	 */
	private static final String errorPrefixCopy = ObservationListActivity.errorPrefix;
	private static final String keyExtraSort = StringDecoder.decode("*=_Ef*", 14);
	private static final String moveTipKey = StringDecoder.decode("?5QnPUee", 33);
	private static final String typeExtraKey = StringDecoder.decode("eVdVf/<-/>jdj/#", 47);
	private static final String extraPosition = StringDecoder.decode("IqrxIk", 76);
	private static final String extraEditMode = StringDecoder.decode("+l '", 13);
	private static final String keyShowHidden = StringDecoder.decode("fy-1+@%@Hn@#", 24);
	static final String logKey = StringDecoder.decode("KZsMV", 23);
	static final String keyDefaultSort = StringDecoder.decode(" dB", 87);
	private static final String keyPlaceholder = StringDecoder.decode("Z3BQ9", 28);
	private static final String keyTitle = StringDecoder.decode("q*<hv", 61);
	static final String noValueText = "--";
	static final String keyValueSeparator = " / ";
	/**
	 * Request code passed to startActivityForResult for the edit action; onActivityResult rebuilds
	 * the list only for this code.
	 */
	private static int requestCodeEdit = 0x1;
	/**
	 * Keyed by sort position and holding a signed value; toggleMark reads the current value and
	 * stores its negation, so a key must already exist before toggleMark runs on it.
	 */
	Map visibilityMap = new HashMap();
	/**
	 * Filtered copy of the registry list. Adapter and click positions index into this list, not
	 * into the registry list, so code that edits the registry list must map positions through
	 * equality, as indexOfObject and the edit action do.
	 */
	List visibleItems = new ArrayList();
	Handler mainHandler = new Handler();
	boolean refreshPending = false;
	long lastUpdate = 0;
	boolean picturesLoaded = false;
	/**
	 * A move takes two steps: the Move menu action sets the target index and marks the swap
	 * pending, and the next list tap supplies the source index and applies the swap.
	 */
	PendingSwap moveController = new PendingSwap(this);
	/**
	 * Its values are PositionScorer instances that refreshAll updates on each resume.
	 */
	Map chartCache = new HashMap();
	private PopupMenu listMenu;
	PopupMenu objectMenu;
	TextView menuAnchor;
	/**
	 * Set by every rebuild and by renaming; saveIfDirty reads it on pause to decide whether to
	 * post a save.
	 */
	boolean listDirty = false;
	ObservationListAdapter2 listAdapter;
	TextView countLabel;
	String bestVisText;
	String mmEyepieceLabel;
	String atLabel;
	Handler imageHandler;
	HandlerThread workerThread;
	HandlerThread imageThread;
	Handler updateHandler;
	/**
	 * listController below refers to this same instance, so reset and findNext affect both names.
	 */
	ListSearcher listSearcher = new ListSearcher();
	SkyView skyView;
	/**
	 * -1 means no search hit is marked; gotoNextMatch stores the found position here before
	 * notifying the adapter.
	 */
	int searchPosition = -1;
	ListSearcher listController = listSearcher;
	/**
	 * The object tapped last; onListItemClick compares against it to choose between recentring the
	 * side chart and opening the full chart.
	 */
	SkyObject lastObject = null;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("destroyed", true);
	}

	@Override
	public boolean onSearchRequested() {
		return StringDecoder.showSearchDialog(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	DownloadService pictureManager;

	/**
	 * Does nothing when there is no side chart; otherwise the chart's state is saved before
	 * SkyActivity is started.
	 */
	public void registerLocalReceiver() {
		if (skyView != null) {
			skyView.saveState();
			startActivity(new Intent(this, SkyActivity.class));
		}
	}

	/**
	 * Rebuilds visibleItems from the registry list selected by PREF_LIST_ID, with 20 as the
	 * default. Each entry with a non-null object has its position updated for one shared Calendar
	 * instant. When keyShowHidden is false, entries whose Boolean second is true are counted as
	 * hidden rather than listed. Entries with a null object are neither listed nor counted.
	 */
	protected void unregisterLocalReceiver() {
		// Update objects
		boolean showHidden = AppSettings.getPrefs(this).getBoolean(
				keyShowHidden, true);
		int listIndex = AppSettings.getPrefs(this).getInt(
				AppConstants.PREF_LIST_ID, 20);
		Iterator it = ListRegistry.getInstance().getList(listIndex)
				.iterator();
		visibleItems = new ArrayList();
		// Taken once before the loop so every object is computed for the same moment.
		Calendar now = StringDecoder.currentCalendar((Context) this);
		int hiddenCount = 0;
		while (it.hasNext()) {
			SelectableEntry item = (SelectableEntry) it.next();
			if (item.first != null) {
				((SkyObject) item.first).onTimeChanged(now);
				if (showHidden) {
					visibleItems.add(item);
				} else {
					if (!((Boolean) item.second)) {
						visibleItems.add(item);
					} else {
						hiddenCount++;
					}
				}
			}
		}

		// Thumbnail loading starts only when pictures are enabled and no import is running;
		// otherwise picturesLoaded is cleared.
		if (isPicturesShown() && !isImportRunning()) {
			new LocationSearchTask(this).execute((Void[]) null);
		} else {
			picturesLoaded = false;
		}
		listAdapter.notifyDataSetChanged();

		// Example: 12 listed and 3 hidden gives "12" + _obj + _displayed_ + "3" + _obj_hidden;
		// with no hidden entries only the first part is shown.
		String text = visibleItems.size() + getString(R.string._obj);
		if (hiddenCount > 0) {
			text += getString(R.string._displayed_) + hiddenCount
					+ getString(R.string._obj_hidden);
		}
		setCountText(text);

		// Marked dirty on every rebuild, even when nothing changed, so the next onPause always
		// posts a save.
		listDirty = true;
		// Positions may have shifted, so the searcher starts over.
		listSearcher.reset();
	}

	private void setCountText(String text) {
		countLabel.setText(text);
	}

	/**
	 * Stores the latitude in savedValue and the current sidereal time in startTime, then asks each
	 * cached PositionScorer to update.
	 */
	private void refreshAll() {
		savedValue = getTimeOffset();
		startTime = computeSiderealTime();
		Iterator cit = chartCache.entrySet().iterator();
		while (cit.hasNext()) {
			Map.Entry centry = (Map.Entry) cit.next();
			((PositionScorer) centry.getValue()).updatePosition();
		}
	}

	final double computeSiderealTime() {
		return StringDecoder.computeSiderealTime(StringDecoder.currentCalendar((Context) this));
	}

	/**
	 * Despite its name, returns AppSettings.getLatitude(); refreshAll stores the result in
	 * savedValue.
	 */
	final double getTimeOffset() {
		return AppSettings.getLatitude();
	}

	/**
	 * Tags the ImageView with the object and, only when h is non-null, posts an ImageLoadTask to
	 * h. With a null h the tag is still set but no image loads.
	 */
	public static void loadThumbnail(Context context, View row,
			SkyObject object, Handler imageHandler, int id, Handler h,
			boolean dimension) {

		ImageView ty = (ImageView) row.findViewById(id);
		ty.setTag(object);

		ImageLoadTask stat = new ImageLoadTask(context, object, imageHandler,
				ty, dimension);
		if (h != null) {
			h.post(stat);
		}
	}

	boolean locationKnown = false;
	Handler refreshHandler = new ObservationListInitHandler(this);
	Handler chartListener = new ImportProgressHandler(this);
	private boolean loadingFlag = false;

	static String formatObjectName(ObservationListActivity activity, SkyObject object) {
		return activity.describeObject(object);
	}

	/**
	 * Only subtypes 66 and 67 get their subtitle appended after a space; every other object shows
	 * its name alone.
	 */
	String describeObject(SkyObject object) {
		if (object.getSubtype() == 66 || object.getSubtype() == 67) {
			return object.getName() + " " + object.getSubtitle();
		}
		return object.getName();
	}

	@Override
	protected void onResume() {
		// The list and chart are refreshed before super.onResume runs.
		refreshOnResume();
		super.onResume();
	}

	/**
	 * Resets the night warning, updates positions, and rebuilds the list unless an import is
	 * running. The warning flag defaults to true and is cleared before the dialog is shown, so the
	 * dialog appears on the first resume only.
	 */
	private void refreshOnResume() {
		AppSettings.resetNightWarning();
		refreshAll();
		if (!isImportRunning()) {
			unregisterLocalReceiver();
		}
		// The side chart is re-initialised only when its preference says it is shown and the view
		// exists.
		if (isChartShown()) {
			if (skyView != null) {
				skyView.initPaints();
				skyView.restoreState(new ScopeSettings(this));
			}
		}
		if (AppSettings.loadSettingBoolean(this.getApplicationContext(),
				AppConstants.warningShownKey, true)) {
			AppSettings.setPref(AppConstants.warningShownKey, false,
					this.getApplicationContext());
			trackDialog(
					InputDialog.createTimedDialog(this,
							getString(R.string.menu_warning), 0))
					.show();
		}
	}

	private boolean isPicturesShown() {
		return AppSettings.getPrefs(this.getApplicationContext()).getBoolean(
				AppConstants.showPicturesKey, true);
	}

	private void setPicturesShown(boolean value) {
		AppSettings.setPref(AppConstants.showPicturesKey, value,
				this.getApplicationContext());
	}

	final boolean isChartShown() {
		return AppSettings.getPrefs(this.getApplicationContext()).getBoolean(
				AppConstants.chartShownKey, false);
	}

	private void setChartShown(boolean value) {
		AppSettings.setPref(AppConstants.chartShownKey, value, this.getApplicationContext());
	}

	/**
	 * Applies the chartShownKey preference to skyView. Showing enables gestures and rendering and
	 * restores the saved ScopeSettings; hiding pauses rendering and drops its object lists.
	 * Nothing happens when skyView is null.
	 */
	final void updateChart() {
		boolean shown = isChartShown();
		if (skyView != null) {
			if (shown) {
				skyView.setVisibility(View.VISIBLE);
				skyView.setCallType(1);
				skyView.enableGestures();
				skyView.resumeRendering();
				skyView.initPaints();
				skyView.restoreState(new ScopeSettings(this));
			} else {
				skyView.setVisibility(View.GONE);
				skyView.pauseRendering();
				skyView.clearObjectLists();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before content is set on the window, so it comes
		// right after super.onCreate.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		bestVisText = getString(R.string.best_vis);
		mmEyepieceLabel = getString(R.string._mm_eyepiece);
		atLabel = getString(R.string._at_);
		// The init handler is called directly on this thread with a null message instead of being
		// posted.
		refreshHandler.handleMessage(null);
	}

	/**
	 * Returns true at the first visible object that has at least one alias from
	 * ObjectDetailActivity.findAliases; an empty visibleItems gives false.
	 */
	final boolean hasNotes() {
		boolean result = false;
		Iterator it = visibleItems.iterator();
		while (it.hasNext()) {
			SelectableEntry item = (SelectableEntry) it.next();
			if (ObjectDetailActivity.findAliases(this.getApplicationContext(),
					item.first).size() > 0) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.obs_context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The adapter's item id is used as a position in visibleItems, so ids must equal
		// positions.
		int itemPosition = (int) info.id;
		return handleMenuAction(item.getItemId(), itemPosition) ? true : super
				.onContextItemSelected(item);
	}

	/**
	 * Its OK button runs CounterIncrementListener; handleMenuAction shows this tip only while the
	 * count stored under moveTipCountKey is below 2.
	 */
	private Dialog buildMoveTipDialog() {
		InputDialog v = new InputDialog(this);
		v.setMessage(getString(R.string.please_press_on_list_item_to_put_this_object_before));
		v.setOkButton(getString(R.string.ok), new CounterIncrementListener(this));
		return v;
	}

	/**
	 * itemPosition indexes visibleItems and is read before the import check, so it must be valid
	 * even when the action is refused. Every listed id returns true, including while an import
	 * blocks it. Unknown ids return false so onContextItemSelected falls back to super.
	 */
	final boolean handleMenuAction(int itemId, int itemPosition) {
		boolean result = false;
		final SharedPreferences prefs = AppSettings.getPrefs(this);
		int listIndex = prefs.getInt(AppConstants.PREF_LIST_ID, 20);
		final SortableList list = ListRegistry.getInstance().getList(
				listIndex);
		SelectableEntry item = (SelectableEntry) visibleItems
				.get(itemPosition);
		SkyObject targetObject = (SkyObject) item.first;
		if (isImportRunning()) {
			InputDialog.createDialogFromRes(this, R.string.import_is_running_).show();
			result = true;
		} else
			switch (itemId) {
			case R.id.move_obs_menu:
				// This item becomes the target; the next tap in onListItemClick supplies the
				// source index.
				moveController.setToIndex(itemPosition);
				moveController.markPending();
				int moveTipRemainCount = AppSettings.getPrefs(this).getInt(
						AppConstants.moveTipCountKey, 0);
				if (moveTipRemainCount < 2) {
					trackDialog(buildMoveTipDialog())
					.show();
				}
				result = true;
				break;
			case R.id.picture_obs_menu:
				new ImageLookupTask(this, targetObject).execute();
				result = true;
				break;
			case R.id.details_obs_menu:
				new ActivityLauncher2(targetObject, this).execute();
				result = true;
				break;
			case R.id.oaddnote:
				new NewNoteCallback(this, targetObject, Calendar
						.getInstance(), "").execute();
				result = true;
				break;
			case R.id.oseenotes:
				new OpenActivityAction2(this, targetObject)
						.execute();
				result = true;
				break;
			case R.id.allnotes_obs_menu:
				new OpenActivityAction(this).execute();
				result = true;
				break;
			// Single removal, removal of marked entries and removal of all entries each ask for
			// confirmation first; the callbacks get the full registry list, not visibleItems.
			case R.id.remove:
				InputDialog v = new InputDialog(this);
				v.setTitle(getString(R.string.observation_list_confirmation));
				v.setMessage(getString(R.string.do_you_want_to_remove_the_object_));
				v.setOkButton(getString(R.string.ok),
						new RemoveItemCallback(this, item, list));
				v.setCancelText(getString(R.string.cancel));
				trackDialog(v).show();
				result = true;
				break;
			case R.id.removech:
				InputDialog d3 = new InputDialog(this);
				d3.setTitle(getString(R.string.observation_list_confirmation));
				d3.setMessage(getString(R.string.do_you_want_to_remove_marked_objects_));
				d3.setOkButton(getString(R.string.ok), new RemoveSelectedListener(this, list));
				d3.setCancelText(getString(R.string.cancel));
				trackDialog(d3).show();
				result = true;
				break;
			case R.id.removeall:
				InputDialog d2 = new InputDialog(this);
				d2.setTitle(getString(R.string.observation_list_confirmation));
				d2.setMessage(getString(R.string.do_you_want_to_remove_all_objects_));
				d2.setOkButton(getString(R.string.ok), new ClearCallbackListener(this,
						list));
				d2.setCancelText(getString(R.string.cancel));
				trackDialog(d2).show();
				result = true;
				break;
			case R.id.oedit:
				int position = 0;
				// Only objects for which isNotSolarSystem is true can be edited; the rest get a
				// not-applicable dialog.
				if (CatalogQuery.isNotSolarSystem(targetObject.getSubtype())) {
					SortableList list2 = ListRegistry.getInstance().getList(listIndex);
					position = -1;
					// The object's index in the full registry list is found by equality because
					// itemPosition refers to the filtered list. If it is not found, the action
					// ends as handled without opening the editor.
					for (int i = 0; i < list2.size(); i++) {
						SelectableEntry item2 = (SelectableEntry) list2.get(i);
						if (targetObject.equals(item2.first)) {
							position = i;
							break;
						}
					}
					if (position == -1) {
						result = true;
						break;
					}
					AppSettings.setPref(AppConstants.OBJECT_KEY,
							targetObject, this);
					Intent intent = new Intent(this,
							ObjectInfoActivity.class);
					intent.putExtra(ObjectInfoActivity.EXTRA_EDITING, true);
					int type = StringDecoder
							.decodeType(targetObject
									.getSubtype());

					// For subtype 20 the editor gets the registry position and type -1 instead of
					// the decoded type.
					if (targetObject.getSubtype() == 20) {
						intent.putExtra(ObjectInfoActivity.EXTRA_POSITION, position);
						type = -1;
					}
					intent.putExtra(ObjectInfoActivity.EXTRA_INDEX, type);

					startActivityForResult(intent, requestCodeEdit);
				} else {
					trackDialog(InputDialog.createDialogFromRes(this,
							R.string.not_applicable)).show();
				}
				result = true;
				break;
			}
		return result;
	}

	/**
	 * Linear search of the current registry list by object equality. It returns the first match
	 * when an object appears twice, and -1 when it is absent.
	 */
	int indexOfObject(SelectableEntry item) {
		int position = -1;
		final SharedPreferences prefs = AppSettings.getPrefs(this);
		int listIndex = prefs.getInt(AppConstants.PREF_LIST_ID, 20);
		final SortableList list = ListRegistry.getInstance().getList(
				listIndex);
		int i = 0;
		for (SelectableEntry itemi : (Iterable<SelectableEntry>) list) {
			if (item.first.equals(itemi.first)) {
				position = i;
				break;
			}
			i++;
		}
		return position;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list is rebuilt after an edit only once the adapter exists.
		if (requestCode == requestCodeEdit && listAdapter != null) {
			unregisterLocalReceiver();
		}
	}

	double startTime;
	double savedValue;
	private ServiceConnection chartConnection = new ServiceConnectionHandler2(this);

	/**
	 * Maps PREF_LIST_ID 20 to 23 onto list numbers 1 to 4; for example 22 gives 3, which
	 * getListName turns back into registry index 22.
	 */
	final String currentListName() {
		int idx = AppSettings.getPrefs(this)
				.getInt(AppConstants.PREF_LIST_ID, 20) - 20 + 1;
		return getListName(idx);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.obs_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return handleMenuItem(item.getItemId());
	}

	/**
	 * idx is 1-based: idx 1 reads registry list 20 and idx 4 reads list 23.
	 */
	private String getListName(int idx) {
		String name = ListRegistry.getInstance().getList(20 + idx - 1)
				.getName();
		// Reluctant ".+?" means the cut falls after the first digit 1-4 followed by ": ". For example,
		// a stored name ending "3: Galaxies" yields "Galaxies". A title with no ": " part yields
		// "", which matches what setListName stores for an empty name.
		String numXXX = ".+?[1-4][\\:][ ]";
		Matcher m = Pattern.compile(numXXX).matcher(name);
		if (m.find())
			name = name.substring(m.end());
		else
			name = "";
		return name;
	}

	/**
	 * Builds the stored title as the observation_list_ string plus the list number, then ": " and
	 * the name; an empty name drops the ": ". For example, list index 21 and name "Galaxies" give
	 * the prefix plus "2: Galaxies", the form that getListName's pattern cuts back to "Galaxies".
	 */
	void setListName(String newName) {
		int idx = AppSettings.getPrefs(this)
				.getInt(AppConstants.PREF_LIST_ID, 20);
		int number = idx - 20 + 1;
		SortableList list = ListRegistry.getInstance().getList(idx);
		String title = getString(R.string.observation_list_) + number
				+ ("".equals(newName) ? "" : ": ") + newName;
		list.setName(title);
		listDirty = true;
		setTitle(title);
	}

	private boolean openingChart = false;

	/**
	 * The flag is read and written under this object's monitor, so a value set on one thread is
	 * seen by another.
	 */
	final void setLoading(boolean value) {
		synchronized (this) {
			loadingFlag = value;
		}
	}

	final synchronized boolean isLoading() {
		boolean result = false;
		synchronized (this) {
			result = this.loadingFlag;
		}
		return result;
	}

	/**
	 * Returns true for every known id, including when a running import blocks the action; only the
	 * default branch returns false.
	 */
	public boolean handleMenuItem(int itemId) {
		boolean result = true;
		int listIndex = AppSettings.getPrefs(this)
				.getInt(AppConstants.PREF_LIST_ID, 20);
		SortableList list = ListRegistry.getInstance().getList(listIndex);
		if (isImportRunning()) {
			InputDialog.createDialogFromRes(this, R.string.import_is_running_)
					.show();
		} else {
			InputDialog v;
			switch (itemId) {
			case R.id.oshare:
				// Sharing is skipped when showNightWarning returns true. Only visibleItems are
				// exported, so hidden entries are left out.
				if (!AppSettings.showNightWarning(this)) {
					ByteArrayOutputStream os = null;
					try {
						os = new ByteArrayOutputStream();
						QueryStreamWriter w = new QueryStreamWriter(os, 300,
								new Handler());
						ActivityItemList exporter = new ActivityItemList(
								this);
						Iterator it = visibleItems.iterator();
						while (it.hasNext()) {
							SelectableEntry item = (SelectableEntry) it.next();
							exporter.addItem(item);
						}
						exporter.save(w);

					} catch (Exception e) {

					}
					// os is non-null once its constructor has run, so text written before any
					// exception is still shared.
					if (os != null) {
						String text = os.toString();
						new ShareTextAction(this, text).execute();
					}
				}
				break;
			case R.id.con_obs:
				v = new InputDialog(this);
				v.setTitle(getString(R.string.please_select_sort_order));
				v.setInputText("-1");
				String[] oms = { getString(R.string.name2), getString(R.string.constellation),
						getString(R.string.magnitude), getString(R.string.size),
						getString(R.string.set_time), getString(R.string.right_ascension),
						getString(R.string.declination), getString(R.string.type2),
						getString(R.string.altitude), };
				// Nine sort choices are offered; the selected one is handled by ValueSignToggler
				// with the registry list.
				v.setItems(oms, new ValueSignToggler(this, (ItemList) list));
				v.show();
				break;
			case R.id.save_obs:
				final ExportTask3 task = new ExportTask3(this);
				InputDialog v2 = new InputDialog(this);
				v2.setMode(DialogType.INPUT_STRING);
				// The export file name defaults to the current list name.
				v2.setInputText(currentListName());
				v2.setTitle(getString(R.string.export_to_the_file));
				v2.setMessage(getString(R.string.please_enter_the_file_name_for_exporting_warning_the_file_with_the_same_name_will_be_silently_overwritten_in_the_)
						+ AppState.exportDirPath
						+ getString(R.string._folder_));
				v2.setOkButton(getString(R.string.ok), new CallbackRunner(this, task));
				trackDialog(v2).show();
				break;
			case R.id.load_obs:
				// When permission 2 is missing, only the request is made and no format dialog is
				// shown on this selection.
				if (!StringDecoder.hasPermission(2)) {
					StringDecoder.requestPermission(2, this);
				} else {

					v = new InputDialog(this);
					v.setTitle(getString(R.string.please_select_data_format_for_the_text_file_being_imported_internal_observation_list));
					v.setInputText("-1");
					String[] om = { getString(R.string.dso_planner_import_),
							getString(R.string.sky_safari_import_),
							getString(R.string.sky_tools_import_),
							getString(R.string.night_sky_observer_guide_internal_), };
					v.setItems(om, new SearchResultHandler(this));
					trackDialog(v).show();
				}
				break;
			case R.id.add_obs:
				trackDialog(StringDecoder.createDialog(this)).show();
				break;
			case R.id.paste_obs:
				RefreshRunnable callback = new RefreshRunnable(this);
				new ClipboardPasteAction(
						list,
						listIndex,
						callback,
						this,
						getString(R.string.do_you_want_to_paste_into_current_observation_list_))
						.execute();
				break;
			case R.id.noted_obs:
				trackDialog(buildMarkDialog()).show();
				break;
			case R.id.deselectall_obs:
				// Marks are cleared on the whole registry list, not only the visible entries, and
				// the rebuild then brings back entries that were hidden.
				Iterator it = list.iterator();
				while (it.hasNext()) {
					SelectableEntry item = (SelectableEntry) it.next();
					item.second = false;
				}
				unregisterLocalReceiver();
				break;
			case R.id.showhide_obs:
				SharedPreferences prefs2 = AppSettings.getPrefs(this);
				boolean showHidden = prefs2.getBoolean(keyShowHidden, true);
				// The flip uses the same default of true as the rebuild, and commit writes it
				// synchronously before unregisterLocalReceiver reads it again.
				prefs2.edit().putBoolean(keyShowHidden, !showHidden).commit();
				unregisterLocalReceiver();
				break;
			case R.id.find_obs:
				// Any existing hit mark is cleared before a new search string is asked for.
				searchPosition = -1;
				listAdapter.notifyDataSetChanged();
				String name = AppSettings.loadSettingString(this,
						AppConstants.findTextKey, "");

				InputDialog v4 = new InputDialog(this);
				v4.setMode(DialogType.INPUT_STRING);
				v4.setInputText(name);
				v4.setTitle(getString(R.string.find));
				v4.setMessage(getString(R.string.please_enter_the_string_to_find_in_the_list));
				v4.setOkButton(getString(R.string.ok), new ObservationNameListener(this));
				trackDialog(v4).show();
				break;
			case R.id.next_obs:
				gotoNextMatch();
				break;
			case R.id.search_obs:
				onSearchRequested();
				break;
			case R.id.name_obs:
				InputDialog v3 = new InputDialog(this);
				v3.setInputText(currentListName());
				v3.setMode(DialogType.INPUT_STRING);
				v3.setTitle(getString(R.string.set_list_name));
				v3.setMessage(getString(R.string.please_set_list_name));
				v3.setOkButton(getString(R.string.ok),
						new ForwardCallback(this));
				v3.setCancelButton(getString(R.string.cancel),
						new NoOpCallback(this));
				trackDialog(v3).show();
				break;
			case R.id.dss_obs:
				trackDialog(InputDialog.createWaitDialog(this, getString(R.string.the_download_is_about_to_start_), new DssListDownloadTask(this, list))).show();
				break;
			case R.id.otoggle: {
				// The preference is flipped before updateChart, which reads it. shown holds the
				// old value, so the chart state is saved only when it goes from shown to hidden.
				boolean shown = isChartShown();
				setChartShown(!shown);
				updateChart();

				if (shown) {
					if (skyView != null) {
						skyView.saveState();
					}
				}
			}
				break;
			case R.id.showhide_pics: {
				boolean shown = isPicturesShown();
				// Changing the picture setting needs a rebuild because the rebuild decides whether
				// thumbnails load.
				setPicturesShown(!shown);
				unregisterLocalReceiver();
			}
				break;
			case R.id.list1_obs:
				// The preference must be set before setListName, which reads it to compute the
				// list number. The title is then rewritten in the form getListName parses, and the
				// list is marked dirty.
				AppSettings.setPref(AppConstants.PREF_LIST_ID,
						Integer.valueOf(20), this);
				unregisterLocalReceiver();
				setListName(getListName(1));
				if (skyView != null) {
					skyView.refreshObjects();
				}
				break;
			case R.id.list2_obs:
				AppSettings.setPref(AppConstants.PREF_LIST_ID,
						Integer.valueOf(21), this);
				unregisterLocalReceiver();
				setListName(getListName(2));
				if (skyView != null) {
					skyView.refreshObjects();
				}
				break;
			case R.id.list3_obs:
				AppSettings.setPref(AppConstants.PREF_LIST_ID,
						Integer.valueOf(22), this);
				unregisterLocalReceiver();
				setListName(getListName(3));
				if (skyView != null) {
					skyView.refreshObjects();
				}
				break;
			case R.id.list4_obs:
				AppSettings.setPref(AppConstants.PREF_LIST_ID,
						Integer.valueOf(23), this);
				unregisterLocalReceiver();
				setListName(getListName(4));
				if (skyView != null) {
					skyView.refreshObjects();
				}
				break;
			default:
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Sorts with the stored value and stores its negation. For example, a stored 1 sorts with 1
	 * and leaves -1, so the next call on that position sorts with -1.
	 */
	void toggleMark(ItemList list, int position) {
		int value = (Integer) visibilityMap.get(position);
		visibilityMap.put(position, -value);
		list.sort(position, value);
		unregisterLocalReceiver();
	}

	boolean importRunning = false;

	/**
	 * A plain field without synchronisation; while it is true, list taps and menu actions show the
	 * import-running dialog instead.
	 */
	final void setImportRunning(boolean value) {
		importRunning = value;
	}

	private boolean isImportRunning() {
		return importRunning;
	}

	/**
	 * One slot shorter than AppConstants.listNames, because refreshSessionNames skips entry 0.
	 */
	private String[] sessionNames = new String[AppConstants.listNames.length - 1];

	/**
	 * Entry 0 of AppConstants.listNames is skipped; slot i takes name i + 1.
	 */
	final void refreshSessionNames() {
		for (int i = 0; i < sessionNames.length; i++) {
			sessionNames[i] = AppConstants.listNames[i + 1];
		}
	}

	final void gotoNextMatch() {
		// findNext returns -1 when there is no further match; a hit is marked, the adapter is
		// redrawn, and the list scrolls to it.
		int matchPos = listSearcher.findNext();
		if (matchPos > -1) {
			searchPosition = matchPos;
			listAdapter.notifyDataSetChanged();
			getListView().setSelection(matchPos);
		} else {
			final int TIMEOUT = 0;
			InputDialog d = InputDialog.createTimedDialogFromRes(this,
					R.string.no_match_found_, TIMEOUT);
			d.setTitle(getString(R.string.find_results));
			trackDialog(d).show();
		}
	}

	/**
	 * Reports whether onListItemClick has just started SkyActivity; onPause reads the flag and
	 * then clears it.
	 */
	public boolean registerRefreshReceiver() {
		return openingChart;
	}

	public void unregisterRefreshReceiver() {
		openingChart = false;
	}

	/**
	 * While a move is pending, the tap supplies the source index, the swap is applied and the list
	 * is rebuilt. Otherwise the tapped object's view is saved as ScopeSettings and shown.
	 */
	@Override
	public void onListItemClick(ListView list, View v, int position, long id) {
		if (isImportRunning()) {
			InputDialog.createDialogFromRes(this, R.string.import_is_running_).show();
		} else {

			boolean chartShown = isChartShown();
			if (moveController.isPending()) {
				moveController.setFromIndex(position);
				moveController.applySwap();
				unregisterLocalReceiver();
			} else {
				SkyObject selectedObject = (SkyObject) ((SelectableEntry) visibleItems
						.get(position)).first;

				// The side chart's zoom is saved first so the new settings reuse it; without a
				// stored zoom, 8 is used.
				if (chartShown && skyView != null) {
					AppSettings.setPref(AppConstants.zoomKey, skyView
							.getZoom(), this);
				}

				Calendar now = StringDecoder.currentCalendar((Context) this);
				// The global sidereal time is set before onTimeChanged so the object's azimuth and
				// altitude match the same instant.
				CelestialPoint.setLocalSiderealTime(StringDecoder
						.computeSiderealTime(now));
				int zoom = AppSettings.getPrefs(this).getInt(AppConstants.zoomKey, 8);

				selectedObject.onTimeChanged(now);

				ScopeSettings settings = new ScopeSettings(zoom,
						selectedObject.getAzimuth(), selectedObject
								.currentAltitude(), now, selectedObject,
						0, 1);

				settings.save(this);

				// The side chart is re-centred only when a different object is picked; otherwise the full chart opens
				if (chartShown && skyView != null && !selectedObject.equals(lastObject)) {
					skyView.restoreState(settings);
				} else {
					Intent intent = new Intent(this, SkyActivity.class);
					this.openingChart = true;
					startActivity(intent);
				}
				// Updated on both branches, so a tap that opened the full chart also counts as the
				// last object.
				lastObject = selectedObject;
			}
		}
	}

	/**
	 * closeOnSelection true gives newIndex 0 and the ram_ icons, and false gives the am_ icons;
	 * the same flag picks the colour scheme. Items are set only while the menu is hidden, and any
	 * exception is shown in a timed dialog.
	 */
	final void buildListMenu(boolean closeOnSelection) {
		int newIndex = !closeOnSelection ? 1 : 0;
		listMenu = new PopupMenu(this, this, getLayoutInflater());
		listMenu.setCancelable(true);
		listMenu.setColumns(4);
		listMenu.setLandscapeColumns(4);
		listMenu.setColorScheme(closeOnSelection, AppSettings.isAmoledMode());
		Resources resources = getResources();
		float px = resources.getDimension(R.dimen.text_size_small);
		// convert to sp
		float customSize = ((float) px) / resources.getDisplayMetrics().density;
		listMenu.setTextSize((int) customSize);
		ArrayList list = new ArrayList();
		list.add(new MenuItem2(R.id.search_obs, getString(R.string.search),
				newIndex != 0 ? R.drawable.am_search : R.drawable.ram_search, true));
		list.add(new MenuItem2(R.id.name_obs, getString(R.string.rename),
				newIndex != 0 ? R.drawable.am_rename : R.drawable.ram_rename, true));
		list.add(new MenuItem2(R.id.dss_obs, getString(R.string.dss),
				newIndex != 0 ? R.drawable.am_dss : R.drawable.ram_dss, true));
		list.add(new MenuItem2(R.id.con_obs, getString(R.string.sort),
				newIndex != 0 ? R.drawable.am_sort : R.drawable.ram_sort, false));
		list.add(new MenuItem2(R.id.list1_obs, getString(R.string.list_1),
				newIndex != 0 ? R.drawable.am_file : R.drawable.ram_file, true));
		list.add(new MenuItem2(R.id.list2_obs, getString(R.string.list_2),
				newIndex != 0 ? R.drawable.am_file : R.drawable.ram_file, true));
		list.add(new MenuItem2(R.id.list3_obs, getString(R.string.list_3),
				newIndex != 0 ? R.drawable.am_file : R.drawable.ram_file, true));
		list.add(new MenuItem2(R.id.list4_obs, getString(R.string.list_4),
				newIndex != 0 ? R.drawable.am_file : R.drawable.ram_file, true));
		list.add(new MenuItem2(R.id.add_obs, getString(R.string.add_object),
				newIndex != 0 ? R.drawable.am_addobj : R.drawable.ram_addobj, true));
		list.add(new MenuItem2(R.id.paste_obs, getString(R.string.paste),
				newIndex != 0 ? R.drawable.am_paste : R.drawable.ram_paste, true));
		list.add(new MenuItem2(R.id.load_obs, getString(R.string.import2),
				newIndex != 0 ? R.drawable.am_save : R.drawable.ram_save, true));
		list.add(new MenuItem2(R.id.save_obs, getString(R.string.export),
				newIndex != 0 ? R.drawable.am_load : R.drawable.ram_load, true));
		list.add(new MenuItem2(R.id.oshare, getString(R.string.share),
				newIndex != 0 ? R.drawable.am_share : R.drawable.ram_share, true));
		list.add(new MenuItem2(R.id.noted_obs, getString(R.string.mark),
				newIndex != 0 ? R.drawable.am_check : R.drawable.ram_check, true));
		list.add(new MenuItem2(R.id.find_obs, getString(R.string.find),
				newIndex != 0 ? R.drawable.am_find_in_page : R.drawable.ram_find_in_page, true));
		list.add(new MenuItem2(R.id.next_obs, getString(R.string.next),
				newIndex != 0 ? R.drawable.am_tplus : R.drawable.ram_tplus, true));
		list.add(new MenuItem2(R.id.otoggle, getString(R.string.side_chart),
				newIndex != 0 ? R.drawable.am_flip : R.drawable.ram_flip, true));
		list.add(new MenuItem2(R.id.showhide_pics, getString(R.string.images),
				newIndex != 0 ? R.drawable.am_image : R.drawable.ram_image, true));
		if (listMenu.isHidden()) {
			try {
				listMenu.setItems(list);
			} catch (Exception e) {
				InputDialog inp = InputDialog.createTimedDialog(this, errorPrefixCopy + e.getMessage(), 0);
				inp.show();
			}
		}
	}

	@Override
	public void onItemSelected(MenuItem2 item) {
		handleMenuItem(item.getItemId());
	}

	/**
	 * Builds a one-column, centred menu of per-object actions without icons and with
	 * ResultListener3 as its listener, then installs the long-click listener on the list view.
	 */
	final void buildObjectMenu() {
		objectMenu = new PopupMenu(this, new ResultListener3(this),
				getLayoutInflater());
		objectMenu.setCancelable(true);
		objectMenu.setColumns(1);
		objectMenu.setLandscapeColumns(1);
		objectMenu.setColorScheme(AppSettings.isNightMode(), AppSettings.isAmoledMode());
		Resources resources = getResources();
		float px = resources.getDimension(R.dimen.table_main_text_size);
		// convert to sp
		float customSize = ((float) px) / resources.getDisplayMetrics().density;
		objectMenu.setTextSize((int) customSize);
		objectMenu.setCentered();
		ArrayList list = new ArrayList();
		list.add(new MenuItem2(R.id.move_obs_menu, getString(R.string.move), 0,
				true));
		list.add(new MenuItem2(R.id.picture_obs_menu,
				getString(R.string.show_image), 0, true));
		list.add(new MenuItem2(R.id.details_obs_menu, getString(R.string.details), 0,
				true));
		list.add(new MenuItem2(R.id.oaddnote, getString(R.string.add_note), 0, true));
		list.add(new MenuItem2(R.id.oseenotes, getString(R.string.see_object_notes),
				0, true));
		list.add(new MenuItem2(R.id.allnotes_obs_menu,
				getString(R.string.see_all_notes), 0, true));
		list.add(new MenuItem2(R.id.remove, getString(R.string.remove_from_list), 0,
				true));
		list.add(new MenuItem2(R.id.removech, getString(R.string.remove_marked), 0, true));
		list.add(new MenuItem2(R.id.removeall, getString(R.string.remove_all), 0,
				true));
		list.add(new MenuItem2(R.id.oedit, getString(R.string.edit), 0, true));
		if (objectMenu.isHidden()) {
			try {
				objectMenu.setItems(list);
			} catch (Exception e) {
				InputDialog.createTimedDialog(this, errorPrefix + e.getMessage(), 0)
						.show();
			}
		}
		getListView().setOnItemLongClickListener(
				new ObservationLongClickListener(this));
	}

	/**
	 * The save runs on updateHandler's thread instead of the UI thread; listDirty is not cleared
	 * here.
	 */
	private void saveIfDirty() {
		if (listDirty) {
			SaveRunnable runnable = new SaveRunnable(this);
			updateHandler.post(runnable);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The save is posted before the chart is handled. If SkyActivity was just opened from a
		// tap, only the flag is cleared; otherwise a shown side chart saves its state and drops
		// its object lists.
		saveIfDirty();
		if (registerRefreshReceiver()) {
			unregisterRefreshReceiver();
		} else if (skyView != null && isChartShown()) {
			skyView.saveState();
			skyView.clearObjectLists();
		}
	}

	GestureDetector gestureDetector = new GestureDetector(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean contains = true;
		// With popup menus enabled, the menu key opens listMenu at menuAnchor, and back finishes
		// the activity; both report the key as handled.
		if (AppState.usePopupMenus && keyCode == KeyEvent.KEYCODE_MENU) {
			listMenu.show(menuAnchor);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return contains;
	}

	/**
	 * Builds a list-only dialog with eight marking choices and an empty OK text; the choice goes
	 * to ObservationFilterListener.
	 */
	private Dialog buildMarkDialog() {
		InputDialog dialog = new InputDialog(this);
		String[] list = new String[] {
				getString(R.string._with_last_note_age_1_day),
				getString(R.string._with_last_note_age_1_week),
				getString(R.string._with_last_note_age_1_month),
				getString(R.string._with_last_note_age_6_months),
				getString(R.string._with_last_note_age_12_months),
				getString(R.string._with_any_notes_recorded),
				getString(R.string.remove_all_marks),
				getString(R.string.show_hide_objects_with_marks), };
		dialog.setTitle(getString(R.string.mark_objects_));
		dialog.setOkText("");
		dialog.setInputText("-1");
		dialog.setItems(list, new ObservationFilterListener(this));
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Dismiss errors are ignored, so menus that were never built do not stop the rest of the
		// teardown.
		try {
			listMenu.dismiss();
			objectMenu.dismiss();
		} catch (Exception e) {

		}
		super.onDestroy();
		// Both worker loopers are stopped after super.onDestroy, so both threads must have been
		// started by then.
		workerThread.getLooper().quit();
		imageThread.getLooper().quit();
		// Sets the loading flag to true, so isLoading reports true after destruction.
		setLoading(true);
		if (skyView != null) {
			skyView.requestRedraw();
			skyView.clearObjectLists();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		if (e1 != null && e2 != null) {

			// Both distances are start minus end, so they are positive for upward and leftward
			// swipes. Example: a start y of 800 and an end y of 500 give 300, which opens the menu
			// if it is above flingThreshold. The upward check runs first and wins when both exceed
			// the threshold.
			float yDistance = e1.getRawY() - e2.getRawY();
			float xDistance = e1.getRawX() - e2.getRawX();

			// Swipe up opens the menu, swipe left acts as back
			if (yDistance > AppState.flingThreshold) {
				// Synthetic down and up key events are dispatched so the swipe takes the same path
				// as the hardware key.
				super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_MENU));
				super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_MENU));
				result = true;
			} else if (xDistance > AppState.flingThreshold) {
				super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_BACK));
				super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_BACK));
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// Copies the edited object's values into every observation list entry that refers to it and saves the changed lists
	public static void updateObjectInLists(CatalogObject edited, Context context) {
		// Scans all four registry lists, 20 to 23, and saves each changed list once, after all its
		// matches are updated.
		for (int listIndex = 20; listIndex < 24; listIndex++) {
			boolean changed = false;
			for (SelectableEntry item : (Iterable<SelectableEntry>) ListRegistry
					.getInstance().getList(listIndex)) {
				SkyObject object = (SkyObject) item.first;
				// An entry matches only if it is a CatalogObject with the same subtype and the same
				// id. Matching on id alone could hit an object of another subtype.
				if (object instanceof CatalogObject
						&& object.getSubtype() == edited.getSubtype()
						&& object.getNumber() == edited.getNumber()) {
					copyObjectFields((CatalogObject) object, edited);
					changed = true;
				}
			}
			if (changed) {
				new DatabaseInitializer(context).saveList(listIndex);
			}
		}
	}

	/**
	 * Copies references field by field, so the target ends up sharing the source's strings and
	 * extra data. extras are copied only when both objects are ExtendedObjectRecord; otherwise
	 * the target keeps its own.
	 */
	public static void copyObjectFields(CatalogObject target, CatalogObject source) {
		target.rightAscension = source.rightAscension;
		target.declination = source.declination;
		target.magnitude = source.magnitude;
		target.majorArcmin = source.majorArcmin;
		target.minorArcmin = source.minorArcmin;
		target.positionAngle = source.positionAngle;
		target.magnitude = source.magnitude;
		target.constellation = source.constellation;
		target.name = source.name;
		target.type2 = source.type2;
		target.notes = source.notes;
		target.type = source.type;
		target.description = source.description;
		// subtype and number are copied as well; in updateObjectInLists they already match, so the
		// entry keeps matching later edits.
		target.subtype = source.subtype;
		target.number = source.number;
		if (target instanceof ExtendedObjectRecord && source instanceof ExtendedObjectRecord) {
			((ExtendedObjectRecord) target).extras = ((ExtendedObjectRecord) source).extras;
		}
	}
}
