/*
 * Lists the observation notes held in the object database and gives menus to sort, search, share,
 * import, export and paste them, plus actions on a single note. Each resume rebuilds the list:
 * registerRefreshReceiver calls unregisterRefreshReceiver, which queries the ObjectStore into
 * noteList, and registerBatteryReceiver then sorts it, redraws it and starts a ResultLoader that
 * reports to updateHandler. Options-menu choices go to handleMenuItem, and context-menu choices go
 * to handleContextItem with a list index. The fields adapter, countText and noteSource are read on
 * the reload path, so they must be non-null by the time onResume runs. Flings turn into synthetic
 * MENU and BACK key presses.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.PopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NoteListActivity extends MainListActivity implements
		GestureDetector.OnGestureListener {

	static final String unusedStringKey = StringDecoder
			.decode("z]FM69", 68);
	private static final String errorTitle = StringDecoder
			.decode("Ij<Jej11)1u", 17);

	int selectedPosition = -1;
	static final String noteExtraKey = NoteEditActivity.EXTRA_BUNDLE;
	static final String EXTRA_NOTE_BUNDLE = StringDecoder.decode("U^5uPE", 65);
	int pendingId = -1;
	int counter = 0;
	PopupMenu contextMenu;
	InputDialog currentDialog = null;
	private PopupMenu topMenu;
	private boolean initialized = false;
	private boolean resumed2 = false;
	Handler handler;
	NoteListAdapter adapter;
	Button actionButton;
	AudioPlayerRecorder audioPlayer = null;
	NoteData noteSource;
	private boolean pendingPasteAdd = false;
	private static final String noteTableName = StringDecoder.decode("R{*BA", 90);
	boolean refreshNeeded = false;
	/**
	 * The adapter's backing list; it is cleared and refilled from the store on every resume, so
	 * items held across a resume belong to an earlier load.
	 */
	SortableList noteList = new ObjectListStore(noteTableName, ObservationRecord.class);
	Handler dismissHandler = new DismissHandler3(this);
	TextView countText;
	Map<ObservationRecord, SkyObject> noteCache = new HashMap();
	Handler updateHandler = new FlagUpdateHandler(this);
	Handler thumbnailHandler = new Handler();
	int pendingTaps = 0;
	Handler initHandler = new NoteListHandler(this);
	/**
	 * Sort directions start at 1 and each one's sign is flipped every time its menu item is
	 * chosen. sortMode selects the comparator used on each reload: 2 is time, 3 is name, and any
	 * other value keeps the store's order.
	 */
	int timeSortOrder = 1;
	int nameSortOrder = 1;
	int sortMode = 2;

	Comparator timeComparator = new SortComparator2(this);

	Comparator nameComparator = new SortComparator3(this);
	List tempList;
	List loadedNotes;
	
	/**
	 * onDestroy quits this thread's looper, so the thread must be started before the activity is
	 * destroyed.
	 */
	HandlerThread workerThread;

	@Override
	public void onPause() {
		super.onPause();
		if (audioPlayer != null) {
			audioPlayer.stopAll();
		}
		audioPlayer = null;
		if (pendingPasteAdd) {
			SharedPreferences prefs = AppSettings.loadSettings(this);
			// The observation list number comes from the PREF_LIST_ID preference and defaults to
			// 20. The addall branch uses the same key and default, so both refer to the same list.
			int sortLimit = prefs.getInt(AppConstants.PREF_LIST_ID, 20);
			new DatabaseInitializer(this).saveList(sortLimit);
			pendingPasteAdd = false;
		}
	}

	@Override
	public void onResume() {
		// Notes are reloaded from the store on every resume, so edits saved in NoteEditActivity
		// appear after returning to this list.
		registerRefreshReceiver();
		super.onResume();
	}

	private void registerRefreshReceiver() {
		unregisterRefreshReceiver();
	}
	
	@Override
	public boolean onSearchRequested() {
		return StringDecoder.showSearchDialog(this);
	}

	/**
	 * Rebuilds noteList from the database, starting with fresh loadedNotes and tempList.
	 * ObjectStore.open reports failures into the ErrorLog instead of throwing; in that case the
	 * errors are shown and the list stays empty.
	 */
	private void unregisterRefreshReceiver() {
		

		loadedNotes = new ArrayList();
		tempList = new ArrayList();
		noteList.clear();
		
		ObjectStore ost = new ObjectStore();
		ErrorLog errs = new ErrorLog();
		ost.open(errs);
		if (errs.hasErrors()) {
			errs.showDialog(this);
		} else {
			// kind 5 selects the notes by description
			if (noteSource.kind == 5) {
				loadedNotes = ost.searchByDescription(noteSource.info.name);

				noteList.addAll(new CollectionIterable(loadedNotes));
				registerBatteryReceiver();
			} else {
				// Kind 4 searches with an empty name; every other kind except 5 reads
				// noteSource.target, so target must be non-null for those kinds.
				loadedNotes = ost.searchByName(noteSource.kind == 4 ? "" : noteSource.target.getName());
				noteList.addAll(new CollectionIterable(loadedNotes));
				
				registerBatteryReceiver();
			}
			ost.close();
		}
	}

	/**
	 * Applies the comparator for sortMode, then refreshes the adapter and the count text. For
	 * example, with 12 notes the text is 12 followed by the _notes string. Handling the images
	 * toggle calls this too, so the rows are drawn again with the new setting.
	 */
	private void registerBatteryReceiver() {

		switch (sortMode) {
		case 2: 
			noteList.sort(timeComparator);
			break;
		case 3://ordering
			noteList.sort(nameComparator);
			break;
		}
		
		adapter.notifyDataSetChanged();
		countText.setText(noteList.size() + getString(R.string._notes));
		// walks the list; the items are not used
		for (Object item : noteList) {
		}
		// A new ResultLoader is started on each refresh, and it reports back to updateHandler.
		new ResultLoader(this, updateHandler).start();
	}


	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// Marks the saved state with a "destroyed" flag.
		state.putBoolean("destroyed", true);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The handler is called directly with a null message, so its work runs synchronously
		// inside onCreate, before the first onResume. The handler must therefore accept a null
		// message.
		initHandler.handleMessage(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.notelist_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem menuItem) {
		return handleMenuItem(menuItem.getItemId());
	}

	/**
	 * Reads the show-images preference; it is true when the preference has never been set.
	 */
	final boolean unregisterBatteryReceiver() {
		SharedPreferences prefs = AppSettings.loadSettings(getApplicationContext());
		return prefs.getBoolean(AppConstants.SHOW_IMAGES_KEY, true);
	}

	private void setShowImages(boolean value) {
		AppSettings.setPref(AppConstants.SHOW_IMAGES_KEY, value, getApplicationContext());
	}

	/**
	 * Runs the action for an options-menu id. It returns false for ids it does not know, so
	 * callers can pass those ids on to other handling.
	 */
	public boolean handleMenuItem(int menuId) {
		int id = menuId;
		boolean handled = true;
		switch (id) {
		case R.id.time_notelist_menu:
			// The sign is flipped before sorting, so the first choice turns 1 into -1 and the
			// second turns it back. sortMode is not changed here, so the next reload sorts by
			// sortMode again.
			timeSortOrder = -timeSortOrder;
			noteList.sort(timeComparator);
			adapter.notifyDataSetChanged();
			break;
		case R.id.ngc_notelist_menu:
			nameSortOrder = -nameSortOrder;
			noteList.sort(nameComparator);
			adapter.notifyDataSetChanged();
			break;
		case R.id.images_notelist_menu:
			// The stored flag is inverted first, so the redraw that follows reads the new value.
			setShowImages(!unregisterBatteryReceiver());
			registerBatteryReceiver();

			break;

		case R.id.search_notelist_menu:
			InputDialog dlg = new InputDialog(this);
			dlg.setMode(DialogType.INPUT_STRING);
			dlg.setTitle(getString(R.string.search_note_database_for_the_string_));
			dlg.setInputText("");
			dlg.setOkButton(getString(R.string.ok),
					new SearchInputListener(this));
			trackDialog(dlg).show();
			
			break;
		case R.id.paste_notelist_menu:
			startPasteService();
			break;
		case R.id.share_notelist_menu:
			// Sharing goes ahead only when showNightWarning returns false. The whole list is then
			// written through QueryStreamWriter into memory and shared as one string.
			if (!AppSettings.showNightWarning(this)) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				Handler h1 = new Handler();
				QueryStreamWriter sp = new QueryStreamWriter(bos,
						300, h1);
				noteList.save(sp);
				String entries = bos.toString();
				new ShareTextAction(this, entries).execute();
			}
			break;
		case R.id.import_notelist_menu:
			ExportPromptCallback cb = new ExportPromptCallback(this);
			// When permission 2 is missing, it is requested and the file picker is not opened on
			// this selection.
			if (!StringDecoder.hasPermission(2)) {
				StringDecoder.requestPermission(2, this);
			} else {
				// The start path and the callback are set on BCa12 before it is
				// started, so they must be in place before startActivity.
				BCa12.setStartPath(AppSettings.loadDirectory(getApplicationContext()));			
				BCa12.setFileCallback(cb);
				Intent intent = new Intent(this, BCa12.class);
				startActivity(intent);
			}
			
			break;
		case R.id.export_notelist_menu:
			// Asks for a file name; the RunnableCallback4 attached to OK runs the ExportAction.
			ExportAction act = new ExportAction(this);
			InputDialog dlg2 = new InputDialog(this);
			dlg2.setMode(DialogType.INPUT_STRING);
			dlg2.setTitle(getString(R.string.export_to_the_file));
			dlg2
					.setMessage(getString(R.string.please_enter_the_file_name_for_exporting_warning_the_file_with_the_same_name_will_be_silently_overwritten_in_the_)
							+ AppState.exportDirPath + getString(R.string._folder_));
			dlg2.setOkButton(getString(R.string.ok),
					new RunnableCallback4(this, act));
			trackDialog(dlg2).show();
			break;
		default:
			handled = false;
		}
		return handled;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.notelist_context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem menuItem) {
		
		// The adapter's item id, cast to int, is used as the index into noteList.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) menuItem
				.getMenuInfo();
		
		boolean handled = handleContextItem(menuItem.getItemId(),
				(int) menuInfo.id);
		return handled ? true : super.onContextItemSelected(menuItem);
	}

	/**
	 * The note at index is fetched before the switch for every action, even add-all and
	 * remove-all, so index must be within noteList's bounds.
	 */
	final boolean handleContextItem(int menuId, final int index) {
		int id = menuId;
		boolean handled = true;
		ErrorLog errorLog;
		final ObservationRecord item = (ObservationRecord)noteList.get(index);
		errorLog = new ErrorLog();
		SkyObject entry;
		InputDialog dlg;
		
		switch (id) {
		case R.id.addall_notelist_menu:
			
			ObjectStore ost = new ObjectStore();
			ost.open(errorLog);
			if (errorLog.hasErrors()) {
				errorLog.showDialog(this);
			} else {
				// The notes are copied into a plain list so the store can load one sky object per
				// note.
				List selNotes = new ArrayList();
				
				for (Iterator iter = noteList.iterator(); iter.hasNext(); ) {
					ObservationRecord item2 = (ObservationRecord)iter.next();
					selNotes.add(item2);
				}
				
				
				// Load errors are shown, but whatever objects did load are still added below.
				List<SkyObject> objs = ost.loadObjects(selNotes, errorLog);
				
				if (errorLog.hasErrors()) {
					errorLog.showDialog(this);	
				}
				
				CollectionIterable changes = new CollectionIterable(objs);
				int limit = AppSettings.loadSettings(this).getInt(AppConstants.PREF_LIST_ID, 20);
				ListRegistry.getInstance().getList(limit).addAll(changes);
				// Tells onPause to save the changed observation list.
				pendingPasteAdd = true;
				// a completed add is reported as not handled
				handled = false;
			}
			break;
		case R.id.removeall_notelist_menu:
			dlg = new InputDialog(this);
			dlg.setTitle(getString(R.string.note_list_confirmation));
			dlg
					.setMessage(getString(R.string.do_you_want_to_remove_all_of_the_notes_));
			dlg.setOkButton(getString(R.string.ok), new ListSaveListener(this));
			dlg.setCancelText(getString(R.string.cancel));
			trackDialog(dlg).show();
			break;
		case R.id.remove_notelist_menu:
			dlg = new InputDialog(this);
			dlg.setTitle(getString(R.string.note_list_confirmation));
			dlg.setMessage(getString(R.string.do_you_want_to_remove_the_note_));
			// RetryAction receives both the note and its index so that the confirmed removal can
			// act on that entry.
			dlg.setOkButton(getString(R.string.ok), new RetryAction(this, item,
					index));
			dlg.setCancelText(getString(R.string.cancel));
			trackDialog(dlg).show();
			break;
		case R.id.detail_notelist_menu:
			ObjectStore store = new ObjectStore();
			// A null entry means no object was found; any error is shown, and the action stops
			// without opening details.
			entry = store.loadObject(item, errorLog);
			if (errorLog.hasErrors()) {
				errorLog.showDialog(this);
				
			}
			if (entry == null) {
				break;
			} else {
				new ActivityLauncher2(entry, this).execute();


			}
			break;

		case R.id.notelist_play:
			File audioFile;
			boolean play = false;
			// Playback starts only when the note names an audio file and that file exists in
			// AppState.extraDirPath. Otherwise a timed message is shown.
			if (!item.source.equals("")) {
				audioFile = new File(AppState.extraDirPath, item.source);
				if (audioFile.exists()) {
					play = true;
					// The previous player is stopped before it is replaced, so only one recording
					// plays at a time.
					if (audioPlayer != null) {
						audioPlayer.stopAll();
					}
					audioPlayer = new AudioPlayerRecorder(audioFile.getAbsolutePath());
					audioPlayer.startPlaying();
						
				} 
			}
			if (!play) {
				int id2 = R.string.there_is_no_audio_for_this_note;
				InputDialog dlg2 = InputDialog.createTimedDialogFromRes(this, id2,
						0);
				trackDialog(dlg2).show();
			}
				
			
			break;
		
		
			
	case R.id.notelist_graph:
			entry = (new ObjectStore()).loadObject(item, errorLog);
			if (errorLog.hasErrors()) {
				errorLog.showDialog(this);
			}
			// no object is found for notes on temporary objects
			if (entry == null) {
				int id2 = R.string.this_action_could_not_be_performed_for_temporary_object_note;
				InputDialog dlg2 = InputDialog.createTimedDialogFromRes(this, id2,
						0);
				trackDialog(dlg2).show();
				break;				
			}
			// Asks whether to use the note's recorded time and location before the chart action
			// continues.
			offerTimeLocation(entry, item);
			
			
			break;
		case R.id.picture_notelist_menu:
			new ImageLookupTask(this, item).execute();
			
			break;
		default:

			handled = false;
		}
		return handled;
	}
	
	/**
	 * YES passes both the object and the note to ScheduleListener; NO passes only the object to
	 * StartObservationCallback.
	 */
	private void offerTimeLocation(SkyObject obent, final ObservationRecord item) {
		InputDialog dlg = new InputDialog(this);
		dlg.setMessage(getString(R.string.would_you_like_to_set_the_time_and_location_as_recorded_with_this_note_));
		dlg.setOkButton(getString(R.string.yes), new ScheduleListener(this,
				obent, item));
		dlg.setCancelButton(getString(R.string.no), new StartObservationCallback(this, obent));
		trackDialog(dlg).show();
	}

	/**
	 * Starts DatabaseImportService to read the file at path title into the DSO database through
	 * the object store, without the clipboard. fullImport controls lenient mode. The database is
	 * marked as importing before the service starts, and the activity then finishes.
	 */
	void startExportService(String title, boolean fullImport) {
		Intent intent = new Intent(this, DatabaseImportService.class);
		intent.putExtra(AppConstants.EXTRA_SOURCE_NAME, AppConstants.DSO_DATABASE_NAME);
		intent.putExtra(AppConstants.EXTRA_USE_CLIPBOARD, false);
		intent.putExtra(AppConstants.EXTRA_FILE_PATH, title);
		intent.putExtra(AppConstants.EXTRA_USE_OBJECT_STORE, true);
		intent.putExtra(AppConstants.EXTRA_CATALOG_READER, false);
		intent.putExtra(AppConstants.EXTRA_LENIENT_MODE, fullImport);
		DatabaseImportService.markImporting(AppConstants.DSO_DATABASE_NAME);
		startService(intent);
		finish();
		
	}
	
	/**
	 * Uses the same import service, but reads from the clipboard with no file path and always in
	 * lenient mode.
	 */
	private void startPasteService() {
		Intent intent = new Intent(this, DatabaseImportService.class);
		intent.putExtra(AppConstants.EXTRA_SOURCE_NAME, AppConstants.DSO_DATABASE_NAME);
		intent.putExtra(AppConstants.EXTRA_USE_CLIPBOARD, true);
		intent.putExtra(AppConstants.EXTRA_USE_OBJECT_STORE, true);
		intent.putExtra(AppConstants.EXTRA_CATALOG_READER, false);
		
		intent.putExtra(AppConstants.EXTRA_LENIENT_MODE, true);
		DatabaseImportService.markImporting(AppConstants.DSO_DATABASE_NAME);
		startService(intent);
		finish();
		
	}

	/**
	 * Refreshes the adapter, the count and the loader without sorting again, so the current order
	 * is kept.
	 */
	final void refreshAfterChange() {
		adapter.notifyDataSetChanged();
		countText.setText(noteList.size() + getString(R.string._notes));
		new ResultLoader(this, updateHandler).start();
		
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		// position indexes noteList directly; the note is handed to the editor as a bundle under
		// noteExtraKey.
		ObservationRecord item = (ObservationRecord)noteList.get(position);
			NoteData data = new NoteData(item);
			Intent noteEdit = new Intent(this, NoteEditActivity.class);
			noteEdit.putExtra(noteExtraKey, data.toBundle());
			startActivity(noteEdit);

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// When popup menus are on, MENU opens topMenu anchored on the count text, and BACK always
		// finishes the activity.
		if (AppState.usePopupMenus && (keyCode == KeyEvent.KEYCODE_MENU)) {
			topMenu.show(countText);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	final void buildTopMenu() {
		// large is true exactly when largeScreen is false, so the am_ icons are used in that case
		// and the ram_ icons otherwise.
		boolean large = false;
		if (!largeScreen) {
			large = true;
		}
		topMenu = new PopupMenu(this, new SelectionForwarder(this), getLayoutInflater());
		topMenu.setCancelable(true);
		topMenu.setColumns(4);
		topMenu.setLandscapeColumns(4);
		topMenu.setColorScheme(largeScreen, AppSettings.isAmoledMode());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float val = getResources().getDimension(R.dimen.text_size_small);
		// The pixel dimension is divided by the display density before being passed as the text
		// size. For example, 24 px at density 2.0 gives 12.
		val = val / dm.density;
		topMenu.setTextSize((int) val);
			ArrayList options = new ArrayList();

			options.add(new MenuItem2(R.id.export_notelist_menu, getString(R.string.export),
					large ? R.drawable.am_load : R.drawable.ram_load, true));
			options.add(new MenuItem2(R.id.import_notelist_menu, getString(R.string.import2),
					large ? R.drawable.am_save : R.drawable.ram_save, true));			
			options.add(new MenuItem2(R.id.ngc_notelist_menu, getString(R.string.name2),
					large ? R.drawable.am_sort : R.drawable.ram_sort, true));
			options.add(new MenuItem2(R.id.time_notelist_menu, getString(R.string.note_time),
					large ? R.drawable.am_sort : R.drawable.ram_sort, true));
			options.add(new MenuItem2(R.id.paste_notelist_menu, getString(R.string.paste),
					large ? R.drawable.am_paste : R.drawable.ram_paste, true));
			options.add(new MenuItem2(R.id.share_notelist_menu, getString(R.string.share_all),
					large ? R.drawable.am_share : R.drawable.ram_share, true));
			options.add(new MenuItem2(R.id.search_notelist_menu, getString(R.string.search_text),
					large ? R.drawable.am_search : R.drawable.ram_search, true));
			options.add(new MenuItem2(R.id.images_notelist_menu, getString(R.string.images),
					large ? R.drawable.am_image : R.drawable.ram_image, true));
			// Items are set only while the menu is hidden; a failure shows errorTitle with the
			// exception message.
			if (topMenu.isHidden()) {
				try {
					topMenu.setItems(options);
				} catch (Exception ex) {
					InputDialog dlg = new InputDialog(this);
					dlg.showMessage(errorTitle, ex.getMessage());
				}
			}

	}
	
	
	final void buildContextMenu() {
		contextMenu = new PopupMenu(this, new SelectionListener(this), 
				getLayoutInflater());
		contextMenu.setCancelable(true);
		contextMenu.setColumns(1);
		contextMenu.setLandscapeColumns(1);
		contextMenu.setColorScheme(largeScreen, AppSettings.isAmoledMode());
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float val = getResources().getDimension(R.dimen.table_main_text_size);
		val = val / dm.density;
		
		contextMenu.setTextSize((int) val);
		contextMenu.setCentered();
		ArrayList options = new ArrayList();
		options.add(new MenuItem2(R.id.notelist_graph, getString(R.string.star_chart), 0, true));
		options.add(new MenuItem2(R.id.notelist_play, getString(R.string.play), 0, true));
		options.add(new MenuItem2(R.id.picture_notelist_menu, getString(R.string.show_image), 0, true));
		options.add(new MenuItem2(R.id.detail_notelist_menu, getString(R.string.details), 0, true));
		options.add(new MenuItem2(R.id.remove_notelist_menu, getString(R.string.remove), 0, true));
		options.add(new MenuItem2(R.id.removeall_notelist_menu, getString(R.string.remove_all), 0, true));
		options.add(new MenuItem2(R.id.addall_notelist_menu, getString(R.string.add_all_to_observation_list), 0, true));
			
		
		if (contextMenu.isHidden()) {
			try {
				contextMenu.setItems(options);
			} catch (Exception ex2) {
				InputDialog.createTimedDialog(this, "Menu error! " + ex2.getMessage(), 
						0).show();			
			}
		}
			ListView lv = getListView();
			// Returning true consumes the long click, so this popup replaces the standard context
			// menu. The position is recorded first so that a later selection knows which row it
			// applies to.
			lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, final View itemView,
						int position, long id) {
					contextMenu.setPosition(position);
					itemView.postDelayed(new Runnable() {
	
						@Override
						public void run() {	
							contextMenu.show(itemView);
						}
						
					}, 50);
					return true;
				}
				
			});
		
	}
	
	
	@Override
	protected void onDestroy() {
		// Any exception while dismissing the menus is ignored, so super.onDestroy and the looper
		// quit still run.
		try {
			topMenu.dismiss();
			contextMenu.dismiss();
		} catch (Exception ex) {
			
		}
		super.onDestroy();
		workerThread.getLooper().quit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	    // Every touch on the activity goes through the gesture detector, which calls back into the
	    // methods below.
	    return gestureDetector.onTouchEvent(event);
	}       

	/**
	 * This constructor takes the activity as the listener; the field initializer runs when the
	 * activity object is created.
	 */
	GestureDetector gestureDetector = new GestureDetector(this);

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Either event can be null, and without both no distance can be measured, so the fling is
		// ignored.
		if (e1 == null || e2 == null) { return false; }
		
		
		// The upward case is checked first. For example, a fling from y 800 to y 500 with a
		// threshold of 200 gives 300 > 200 and sends MENU.
		if (e1.getRawY() - e2.getRawY() > AppState.flingThreshold) {
			// A down and up pair is sent, so the key goes through normal key handling, including
			// onKeyDown.
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
			
			
			return true;
		} else if (e1.getRawX() - e2.getRawX() > AppState.flingThreshold) {
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets the detector keep receiving the gesture's later events;
		// without it no fling would be reported.
		return true;
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	
}
