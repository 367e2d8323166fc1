/*
 * Drives a session screen: handleEvent dispatches numbered events, either changing the registry's
 * lists directly or posting work to a private worker thread, and answers through sendMessage
 * codes. The selectionChanged and pendingSetUpdate flags record which lists changed, and
 * finishSession saves only those lists and then clears the flags. The worker thread starts in the
 * constructor and its looper quits in onReset, which also sets closed. Searches go through a
 * ListSearcher whose filter refers back to this controller. While running is true, events 15 and
 * 16 are refused with busyMessage.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SessionController extends EventDispatcher {
	/**
	 * Set by pause and cleared by resume; showItem uses it to choose between sending new settings
	 * and launching the sky screen.
	 */
	private boolean pausedFlag = false;
	
	/**
	 * Volatile because it is read on more than one thread.
	 */
	volatile boolean running = false;
	boolean closed = false;
	volatile boolean cancelled = false;
	Activity activity;
	
	private HandlerThread workerThread;
	private Handler workerHandler;
	/**
	 * Set by event 16, event 31 and the empty-list branch of handleIntent; finishSession turns it
	 * into a save of list 1.
	 */
	private boolean selectionChanged=false;
	/**
	 * Set by events 10, 11 and 32, which add to the list whose id comes from PREF_LIST_ID;
	 * finishSession saves that list.
	 */
	private boolean pendingSetUpdate = false;
	private ListSearcher searchEngine;
	boolean hasSelection = false;
	private static final String shortEncodedText = StringDecoder.decode("#axX", 26);
	static final String exportFileName = StringDecoder.decode("g3F?]cXxJXO+]dOePX]EHHxHI", 46);
	private static final String privateEncodedText = StringDecoder.decode("oS?SHE=$Ee)?)EU", 10);
	private static final String threadName = StringDecoder.decode("8_MF}M4y M}e:", 21);
	/**
	 * Last object shown by showItem, compared on the next call.
	 */
	SkyObject currentItem = null;
	static final String busyMessage = StringDecoder.decode("#Sbs7~vzavb2sSbD:vs[''z'3", 81);

	public SessionController(Activity act) {
		activity = act;
		// The thread must be started before getLooper can hand the handler a looper.
		workerThread = new HandlerThread(threadName);
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());
		searchEngine = new ListSearcher();
		searchEngine.setPredicate(new SessionFilter(this));
	}
	
	public void pause() {
		pausedFlag = true;
	}
	
	public void resume() {
		pausedFlag = false;
	}
	
	@Override
	public void onReset() {
		super.onReset();
		// Ends the worker's loop, so runnables posted after this no longer run.
		workerThread.getLooper().quit();
		closed = true;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleEvent(int id, Object obj) {
		boolean handled = false;
		switch (id) {
		
		case 1:
			handleIntent((Intent) obj);
			handled = true;
			break;
		case 10:
			// Wraps the single entry in a one-item change set; the target list id is PREF_LIST_ID,
			// default 20.
			ChangeSet singleChange = new ChangeSet(Arrays.asList(new SelectableEntry[] { (SelectableEntry) obj }), false);
			int maxItemsSingle = AppSettings.getPrefs(activity).getInt(AppConstants.PREF_LIST_ID, 20);
			ListRegistry.getInstance().getList(maxItemsSingle).addAll(singleChange);
			pendingSetUpdate = true;
			handled = true;
			break;
		case 11:
			List<SelectableEntry> itemsToRemove = (List<SelectableEntry>) obj;
			ChangeSet cs = new ChangeSet(itemsToRemove, false);
			int maxItems = AppSettings.getPrefs(activity).getInt(AppConstants.PREF_LIST_ID, 20);
			ListRegistry.getInstance().getList(maxItems).addAll(cs);
			pendingSetUpdate = true;
			handled = true;
			break;
		case 15:
			// The busy check comes first; the removal only runs when no search is running.
			if (running) {
				sendMessage(3,0,0,busyMessage);
				handled = true;
				break;
			}
			handleRemoval((FileEntry)obj);
			handled = true;
			break;
		case 20:
			showItem((SkyObject) ((SelectableEntry) obj).first);
			handled = true;
			break;
		case 25:
			Pair searchOption = (Pair) obj;
			// The pair holds the search text in first and the list to search in second; the first
			// match is reported straight away.
			searchEngine.start(new ListItemSource((List) searchOption.second), (String) searchOption.first);
			reportSearchResult();
			handled = true;
			break;
		case 27:
			reportSearchResult();
			handled = true;
			break;
		case 24:
			// List 1 is emptied, unnamed and refilled only when the selection changed and the
			// posted list differs from it; an equal list is left as it is.
			if (selectionChanged) {
				// replace old items with changed selection
				SortableList newItems = (SortableList) obj;
				SortableList currentSet = ListRegistry.getInstance().getList(1);
				if (!currentSet.equals(newItems)) {
					currentSet.setName("");
					currentSet.clear();
					currentSet
							.addAll(new IteratorAdapter(newItems.iterator()));
				}
			}
			handled = true;
			break;
		case 7:
			workerHandler.post(new IntValueRunnable(this,obj));
			handled = true;
			break;
		case 31:
			selectionChanged = true;
			handled = true;
			break;
		case 16:
			if (running) {
				sendMessage(3,0,0,busyMessage);
				handled = true;
				break;
			}
			// Message 5 goes out before the search is queued on the worker, and the search engine
			// is reset so earlier matches are dropped.
			sendMessage(5,0,0,null);
			workerHandler.post(new ObjectSearchRunnable(this));
			selectionChanged = true;
			searchEngine.reset();
			handled = true;
			break;
		case 9:
			new ImageLookupTask(activity,(SkyObject)((SelectableEntry)obj).first).execute();
			handled = true;
			break;
		case 8:
			String date = ObjectDetailActivity.formatDateTime(StringDecoder
					.currentCalendar((Context) activity));
			CelestialPoint.saveDate(date);
			handled = true;
			break;
		case 28:
			searchEngine.reset();
			handled = true;
			break;
		case 12:
			new NewNoteCallback(activity, (SkyObject) ((SelectableEntry) obj).first,
					Calendar.getInstance(), "").execute();
			handled = true;
			break;
		case 14:
			new OpenActivityAction(activity).execute();
			handled = true;
			break;
		case 17:
			workerHandler.post(new DeferredCallRunnable(this, obj));
			handled = true;
			break;
		case 18:
			workerHandler.post(new UpdateListRunnable(this, obj));
			handled = true;
			break;
		case 32:
			List<SelectableEntry> itemsSelected = (List<SelectableEntry>) obj;
			List<SkyObject> selectedItems = new ArrayList<SkyObject>();
			// Only entries whose flag is true are added; flags true, false, true add two objects.
			for (SelectableEntry pair2 : itemsSelected) {
				if (pair2.second) {
					selectedItems.add(pair2.first);
				}
			}
			ChangeSet cs2 = new ChangeSet(selectedItems);
			int maxItems2 = AppSettings.getPrefs(activity).getInt(AppConstants.PREF_LIST_ID, 20);
			ListRegistry.getInstance().getList(maxItems2).addAll(cs2);
			pendingSetUpdate = true;
			handled = true;
			break;
		case 13:
			new OpenActivityAction2(activity, (SkyObject) ((SelectableEntry) obj).first).execute();
			handled = true;
			break;
		}
		return handled;
	}

	
	/**
	 * Moves the cursor to the next match or reports that nothing was found.
	 */
	private void reportSearchResult() {
		int next = searchEngine.findNext();
		// findNext gives -1 when nothing matches; any index from 0 up goes out as the first
		// argument of message 26.
		if (next > -1) {
			sendMessage(26, next, 0, null);
		}
		else {
			sendMessage(29, 0, 0, activity.getString(
					R.string.no_match_found_));
		}		
	}
	
	
	
	final String getSessionTag() {
		String tag = null;
		tag = AppSettings
				.getCatalogLabel(this.activity, 1);
		return tag;
	}

	private void handleIntent(Intent i) {
		String objName = AppSettings.loadSettingString(activity, AppConstants.SELECTION_KEY,"");
		sendMessage(6,0,0,activity.getString(
				R.string.dso_selection_)
				+ objName);
		// An empty list 1 starts a new background search and marks the selection changed;
		// otherwise the existing list is sent together with the saved last state.
		SortableList currentSet = ListRegistry.getInstance().getList(1);
		if (currentSet.size() == 0) {
			sendMessage(5,0,0,null);
			AppSettings.setPref(AppConstants.updateQueryKey, Boolean.valueOf(true), activity);
			sendMessage(30,0,0,null);
			workerHandler.post(new ObjectSearchRunnable(this));
			selectionChanged = true;
		} else {
			sendMessage(4, AppSettings.getPrefs(activity).getInt(AppConstants.LAST_STATE_KEY,
					0), 0, currentSet);
		}
	}
	/**
	 * Gathers the ids of the changed lists, saves them in one call, resets the flags and stores
	 * lastState. With both flags set and PREF_LIST_ID unset, the ids are {1, 20}; if the
	 * preference is 1, the set holds that id only once.
	 */
	final void finishSession(int lastState) {
		Set<Integer> refreshType = new HashSet<Integer>();
		if (selectionChanged) {
			refreshType.add(1);
			selectionChanged = false;
		}
		if (pendingSetUpdate) {
			int maxItems = AppSettings.getPrefs(activity).getInt(AppConstants.PREF_LIST_ID, 20);
			refreshType.add(maxItems);
			pendingSetUpdate = false;
		}
		if (!refreshType.isEmpty()) {
			DatabaseInitializer dbInit = new DatabaseInitializer(
					activity);
			dbInit.saveLists(refreshType);
		}
		AppSettings.setPref(AppConstants.LAST_STATE_KEY,Integer.valueOf(lastState),activity);
	}
	

	private void handleRemoval(FileEntry file) {
	}
	
	/**
	 * Writes a named list, given as a pair of file name and entries, to a file under
	 * AppState.exportDirPath when hasPermission(1) is true; otherwise it only builds an error log.
	 * The log goes out as message 2, then message 3 carries the success or error text.
	 */
	@SuppressWarnings("unchecked")
	void deliver(Object obj) {
		QueryStreamWriter rw = null;
		boolean success = false;
		ErrorLog log = new ErrorLog();
		try {
			boolean inlineMode = StringDecoder
					.hasPermission(1);
			if (!inlineMode) {
				log = StringDecoder.createErrorLog(1, activity);
			} else {
				Pair namedList = (Pair) obj;
				// The file name is joined to the directory path by plain concatenation.
				rw = new QueryStreamWriter(new FileOutputStream(AppState.exportDirPath + namedList.first));
				// An empty line is written before the entries.
				rw.writeLine("");
				for (SelectableEntry o : (List<SelectableEntry>) namedList.second) {
					rw.write((CacheSource) o.first);
				}
				success = true;
			}
		} catch (Throwable e) {
			success = false;
		} finally {
			try {
				rw.close();
			} catch (Exception e) {
				// ignore
			}
		}
		sendMessage(2, 0, 0, log);
		if (success) {
			sendMessage(3, 0, 0, activity
					.getString(R.string.export_successfull_));
		} else {
			sendMessage(3, 0, 0, activity
					.getString(R.string.export_error_));
		}
			
	}
	
	/**
	 * Writes the list into a text buffer and hands the text on as a task.
	 * 
	 * @param result list of selectable entries
	 */
	@SuppressWarnings("unchecked")
	void exportToText(List result) {
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		ErrorLog log = new ErrorLog();
		QueryStreamWriter rw = new QueryStreamWriter(bs, 300, log);
		for (SelectableEntry pair : (List<SelectableEntry>) result) {
			// Each entry is written on its own, so a failing entry is skipped and the rest still
			// go out.
			try {
				rw.write((CacheSource) pair.first);
			} catch (Exception e) {
				//
			}
		}
		sendMessage(2, 0, 0, log);
		String text = bs.toString();
		BackgroundTask task = new BackgroundTask(this, text);
		// Message 19 hands the task carrying the text to the receiver.
		sendMessage(19, 0, 0, task);
	}
	
	public boolean isSelectionActive() {
		return hasSelection;
	}

	public void clearSelection() {
		hasSelection = false;
	}
	
	/**
	 * Saves the date, the selected object and new view settings. If the screen is paused and the
	 * object differs from the last one shown, it sends the settings as message 33; in every other
	 * case it queues a launch of the sky activity as message 19.
	 */
	private void showItem(SkyObject obj) {
		Calendar calendar = StringDecoder
				.currentCalendar((Context) activity);
		String date = ObjectDetailActivity.formatDateTime(calendar);
		CelestialPoint.saveDate(date);
		AppSettings.setPref(AppConstants.selectedObjectKey, obj, activity);
		int zoom = AppSettings.getPrefs(activity).getInt(AppConstants.zoomKey,8);
		// The position is recomputed for the calendar time before azimuth and altitude are read.
		obj.onTimeChanged(calendar);
		ScopeSettings settings = new ScopeSettings(zoom, obj.getAzimuth(),
				obj.currentAltitude(), calendar, obj, 0, 1);
		settings.save(activity);
		if (pausedFlag && !obj.equals(currentItem)) {
			sendMessage(33, 0, 0, settings);
		}
		else {
			Intent i = new Intent((Context) activity, SkyActivity.class);
			LaunchActivityTask r = new LaunchActivityTask(this,i);
			sendMessage(19, 0, 0, r);
		}
		// Updated on both paths, so showing the same object twice while paused takes the launch
		// path the second time.
		currentItem  = obj;
	}
	
	

}
