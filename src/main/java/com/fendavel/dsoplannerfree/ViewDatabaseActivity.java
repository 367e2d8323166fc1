/*
 * Shows the rows of one catalog or query as a list, and lets the user search, import, export,
 * share, edit and remove objects. onCreate picks a data source from the registry entry and hands
 * it to a SearchController. The controller reports back through handleMessage: code 3 delivers the
 * cursor shown by the adapter, and other codes drive the spinner, highlighting and dialogs. The
 * two popup menus and the context menu send item ids to onMenuAction and onContextAction. Starting
 * an import service marks the source as importing and finishes the activity, and onCreate and
 * onResume refuse to stay open while that mark is set.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.PopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ViewDatabaseActivity extends MainListActivity implements Handler.Callback, GestureDetector.OnGestureListener, FileCallback {
	/**
	 * Decoded once at class load; the shared key and two of the error prefixes are referenced
	 * elsewhere as plain strings.
	 */
	static final String sharedKey = StringDecoder.decode( "JqR", 29 );
	private static final String tableErrorPrefix = StringDecoder.decode( "oUQWxU7757Dx", 33 );
	private static final String editModeKey = StringDecoder.decode( "_,d ", 76 );
	private static final String databaseIdKey = StringDecoder.decode( "/JQJ@;L*;]&Q&;A", 57 );

	private PopupMenu popupMenu;
	PopupMenu tableMenu;
	private boolean listChanged = false;

	Handler messageHandler = new ActivityHandler( this );
	ObservationListAdapter3 listAdapter;
	FileEntry databaseRecord;
	SearchController taskRunner;
	ObjectDao dataSource;
	InputDialog progressDialog;
	long lastResumeTime;
	/**
	 * Row index highlighted after a find; -1 means nothing is highlighted. Message 6 sets it and
	 * starting a new find resets it.
	 */
	int highlightedPosition = -1;

	/**
	 * Objects cached during searches; it is replaced with an empty set whenever the query must be
	 * rerun against fresh data or a new time.
	 */
	Set searchResults = new HashSet();

	int objectType = 0;
	DefaultOptions options = new DefaultOptions();
	GestureDetector gestureDetector = new GestureDetector(this);
	/**
	 * Same instance as tableErrorPrefix, so main-menu and table-menu build failures show the same
	 * prefix.
	 */
	private static final String menuErrorPrefix = tableErrorPrefix;
	private int databaseId;

	/**
	 * Linear scan using equals, so it returns the instance already held in the set rather than the
	 * argument, or null when none matches.
	 */
	SkyObject findExisting( SkyObject o ) {
		for( Iterator i = searchResults.iterator(); i.hasNext(); ) {
			SkyObject item = (SkyObject)i.next();
			if( item.equals( o ) )
				return item;
		}
		return null;
	}

	final void addItem( SkyObject o ) {
		// HashSet semantics: an object equal to one already held is not added again, and the
		// stored instance stays.
		searchResults.add( o );
	}

	private void unregisterLocalReceiver() {
		searchResults = new HashSet();
	}

	@Override
	protected void onDestroy() {
        // popupMenu and tableMenu are only built when AppState.usePopupMenus is set, so either
        // can be null here; the exception is swallowed so the rest of the teardown still runs.
        try {
        	popupMenu.dismiss();
        	tableMenu.dismiss();
		} catch( Exception e ) {}
		super.onDestroy();
		// The adapter owns the current cursor, so it is closed here along with the data source
		// once the controller has been reset.
		if( taskRunner != null )
			taskRunner.onReset();
		if( listAdapter != null ) {
			Cursor cursor = listAdapter.getCursor();
			if( cursor != null ) {
				try {
					cursor.close();
				} catch( Exception e ) {}
			}
		}
		if( dataSource != null )
			dataSource.close();
		if( progressDialog != null ) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Request code 1 is used for both the add and edit launches of ObjectInfoActivity; a
		// successful result clears the search cache and reruns the query so the edit shows up.
		if( requestCode == 1 && resultCode == Activity.RESULT_OK && data != null ) {
			if( taskRunner != null ) {
				unregisterLocalReceiver();
				taskRunner.handleEvent( 1, dataSource );
			}
		}
	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState(outState);
		// Stores a marker flag in the saved state on top of what the superclass saves.
		outState.putBoolean( "destroyed", true );
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_INDETERMINATE_PROGRESS );
		setContentView( R.layout.view_database_layout );

		Intent intent = getIntent();
		// The extra is an index into registry list 2, with a default of 0. Index 0 selects
		// DsoDatabase2 below.
		databaseId = intent.getIntExtra( databaseIdKey, 0 );
		databaseRecord = (FileEntry)ListRegistry.getInstance().getList( 2 ).get( databaseId );
		// If an import service is still rewriting this source, the activity closes before opening
		// any database on it.
		if( DatabaseImportService.isImporting( (String)databaseRecord.body ) ) {
			InputDialog.makeToast( AppState.busyMessage, this ).show();
			finish();
			return;
		}

		setTitle( getString( R.string.view_database_ ) + (String)databaseRecord.title );
		objectType = databaseRecord.flags;
		options = databaseRecord.payload;
		// Source choice: index 0 uses DsoDatabase2, a record with empty options uses
		// ObjectDatabase, flags 9 or 10 use EphemerisQuery, and any other flag uses AdvancedQuery
		// with the stored options.
		if( databaseId == 0 )
			dataSource = new DsoDatabase2( this );
		else if( options.isEmpty() )
			dataSource = new ObjectDatabase( this, (String)databaseRecord.body, databaseRecord.flags );
		else {
			switch( databaseRecord.flags ) {
				case 9:
					dataSource = new EphemerisQuery( this, 9 );
					break;
				case 10:
					dataSource = new EphemerisQuery( this, 10 );
					break;
				default:
					dataSource = new AdvancedQuery( this, (String)databaseRecord.body, databaseRecord.flags, databaseRecord.payload );
			}
		}

		ListView listView = getListView();
		listView.setVerticalFadingEdgeEnabled( !largeScreen );
		// With popup menus, both the main and the long-press table menus are built now from the
		// record flags. Otherwise the list uses the standard context menu.
		if( AppState.usePopupMenus ) {
			registerBatteryReceiver();
			unregisterBatteryReceiver();
		}
		else
			registerForContextMenu( listView );
		listAdapter = new ObservationListAdapter3( this );
		setListAdapter( listAdapter );

		taskRunner = new SearchController( this );
		// The handler wraps this activity as its callback, so controller results arrive in
		// handleMessage on the main thread.
		taskRunner.addListener( new Handler( this ) );

		taskRunner.handleEvent( 1, dataSource );
	}

	private void registerRefreshReceiver() {
		// Shows the row count of the current cursor. If getCount throws, the activity finishes but
		// the label is still set, showing 0.
		if( listAdapter.getCursor() != null ) {
			int count = 0;
			try {
				count = listAdapter.getCursor().getCount();
	        }
	        catch( Exception e ) {
	            finish();
	        }
			TextView view = (TextView)findViewById( R.id.view_database_text );
			view.setText( count + getString( R.string._obj ) );
		}
	}

	@Override
	public void onResume() {
		AppSettings.resetNightWarning();

	    registerRefreshReceiver();
		Calendar calendar = StringDecoder.currentCalendar( this );
	    // The search cache only stays valid while the current calendar time is unchanged; any
	    // difference clears it before the query reruns.
	    if( lastResumeTime != calendar.getTimeInMillis() ) {
	    	unregisterLocalReceiver();
	    	lastResumeTime = calendar.getTimeInMillis();
	    }
		taskRunner.handleEvent( 1, dataSource );
	    super.onResume();

		// Checked after super.onResume so that an import started while the activity was away
		// closes it on return.
		if( DatabaseImportService.isImporting( databaseRecord.body ) ) {
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// listChanged is set only by the add-to-list action. The PREF_LIST_ID value, default 20,
		// picks the same registry list that the action appended to.
		if( listChanged ) {
			int recentLimit = AppSettings.getPrefs( this ).getInt( AppConstants.PREF_LIST_ID, 20 );
			new DatabaseInitializer( this ).saveList( recentLimit );
			listChanged = false;
		}
	}

	@Override
	public boolean onSearchRequested() {
		return StringDecoder.showSearchDialog( this );
	}

	@Override
	public void onListItemClick( ListView l, View v, int position, long id ) {
		SkyObject o = (SkyObject)listAdapter.getEntry( position );
		if( o != null ) {
			Calendar calendar = StringDecoder.currentCalendar( this );
			// The date is set before onTimeChanged so the azimuth and altitude passed to
			// ScopeSettings match the current time. The zoom preference defaults to 8.
			CelestialPoint.setDate( StringDecoder.toLocalTime( calendar ) );
			AppSettings.setPref( AppConstants.selectedObjectKey, o, this );
			int skyScale = AppSettings.getPrefs( this ).getInt( AppConstants.zoomKey, 8 );
			o.onTimeChanged( calendar );
			( new ScopeSettings( skyScale, o.getAzimuth(), o.currentAltitude(), StringDecoder.currentCalendar( this ), o, 0, 1 ) ).save( this );
			startActivity( new Intent( this, SkyActivity.class ) );
		}
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
	    // Handle item selection
		return onMenuAction( item.getItemId() );
	}

	public boolean onMenuAction( int id ) {
		switch( id ) {
			case R.id.import_query:
				// Without permission 2, the request is made and the tap is consumed, so the user
				// has to pick the item again after granting it.
				if( !StringDecoder.hasPermission( 2 ) ) {
					StringDecoder.requestPermission( 2, this );
					return true;
				}
				// The file picker calls back into onFile with the chosen file, which then asks for
				// confirmation before importing.
				BCa12.setStartPath( AppSettings.loadDirectory( getApplicationContext() ) );
				BCa12.setFileCallback( this );
				startActivity( new Intent( this, BCa12.class ) );
				return true;
			case R.id.paste_view_db_menu:
				// Starts a clipboard import for this source and closes the activity.
				unregisterRefreshReceiver();
				return true;
			case R.id.add_view_db_menu:
				Intent intent = new Intent( this, ObjectInfoActivity.class );
				intent.putExtra( ObjectInfoActivity.EXTRA_EDITING, false );
				intent.putExtra( ObjectInfoActivity.EXTRA_INDEX, databaseId );
				startActivityForResult( intent, 1 );
				return true;
			case R.id.find_view_db_menu:
				// Clears the previous highlight first, then prefills the dialog with the last
				// saved search text.
				highlightedPosition = -1;
				listAdapter.notifyDataSetChanged();

				String initText = AppSettings.loadSettingString( this, AppConstants.findTextKey, "" );
				InputDialog dialog = new InputDialog( this );
				dialog.setInputText( initText );
				dialog.setMode( DialogType.INPUT_STRING );
				dialog.setTitle( getString( R.string.find ) );
				dialog.setMessage( getString( R.string.please_enter_the_string_to_find_in_the_list ) );
				dialog.setOkButton( getString( R.string.ok ), new ResultCallback( this ) );
				trackDialog( dialog ).show();
				return true;
			case R.id.next_view_db_menu:
		        // Event 5 asks the controller for the next match. Results come back as message 6,
		        // which highlights and scrolls to the row.
		        taskRunner.handleEvent( 5, null );
				return true;
			case R.id.export_view_db_menu:
				PostStatusRunnable runnable = new PostStatusRunnable( this );
				dialog = new InputDialog( this );
				dialog.setMode( DialogType.INPUT_STRING );
				dialog.setTitle( getString( R.string.export_to_the_file ) );
				dialog.setMessage( getString( R.string.please_enter_the_file_name_for_exporting_warning_the_file_with_the_same_name_will_be_silently_overwritten_in_the_) + AppState.exportDirPath + getString( R.string._folder_ ) );
				dialog.setOkButton( getString( R.string.ok ), new RunnableResultListener( this, runnable ) );
				trackDialog( dialog ).show();
				return true;
			case R.id.update_view_db_menu:
				if( !StringDecoder.hasPermission( 2 ) ) {
					StringDecoder.requestPermission( 2, this );
					return true;
				}
				InitTask2 initTask = new InitTask2( this );
				// The confirmation text depends on the flags: 9 shows the dedicated update
				// message, and every other flag shows the generic one.
				trackDialog( InputDialog.createWaitDialog( this, databaseRecord.flags == 9? getResources().getString( R.string.cmo_updating ): getString( R.string.do_you_want_to_update_current_database_ ), initTask ) ).show();
				return true;
			case R.id.vshare:
				if( AppSettings.showNightWarning( this ) )
					return true;
				Cursor cursor = listAdapter.getCursor();
				if( cursor == null )
					return true;
				// Rewinding to -1 makes the first moveToNext land on row 0, even if the adapter
				// moved the cursor earlier.
				cursor.moveToPosition( -1 );
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ResultWriter writer = new QueryStreamWriter( baos, 300, new Handler() );
				while( cursor.moveToNext() ) {
					SkyObject o = dataSource.fromCursor( cursor );
					try {
						// A row that fails to write is skipped, so the shared text holds every
						// object that did convert.
						writer.write( o );
					} catch( Exception e ) {}
				}
				String text = baos.toString();
				ShareTextAction action = new ShareTextAction( this, text );
				action.execute();
				return true;
		}

		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate( R.menu.view_database_context_menu, menu );
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The row id from the menu info is passed as the adapter position. Unhandled ids fall
		// through to the superclass.
		result = onContextAction( item.getItemId(), (int)info.id );
		if( result )
			return true;
	    return super.onContextItemSelected( item );
	}

	@Override
	public boolean handleMessage( Message msg ) {
		switch( msg.what ) {
			case 3:
				// A new query result replaces the list cursor
				Cursor cursor = listAdapter.getCursor();
				if( cursor != null )
					cursor.close();
				// The previous cursor is closed before it is replaced, because the adapter holds
				// only one cursor.
				listAdapter.setCursor( (Cursor)msg.obj );
				listAdapter.notifyDataSetChanged();
				registerRefreshReceiver();
				if( progressDialog != null ) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				( (EventDispatcher)taskRunner ).dispatchEvent( 10 );
				return true;
			case 8:
				// Creates the spinner only once, so repeated message 8 events reuse it. Messages 3
				// and 9 and onDestroy dismiss it and clear the field.
				if( progressDialog == null )
					progressDialog = InputDialog.createSpinnerDialog( this, getString( R.string.please_wait ) ).showAndReturn();
				return true;
			case 6:
				highlightedPosition = msg.arg1;
				listAdapter.notifyDataSetChanged();
				getListView().setSelection( msg.arg1 );
				return true;
			case 7:
				String message = (String)msg.obj;
				InputDialog dialog = InputDialog.createTimedDialog( this, message, 0 );
				trackDialog( dialog ).show();
				return true;
			case 9:
				if( progressDialog != null ) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				return true;
			case 13:
				InputDialog dlg = InputDialog.createTimedDialog( this, (String)msg.obj, 0 );
				dlg.setTitle( getString( R.string.find_results ) );
				trackDialog( dlg ).show();
				return true;
			case 2:
				ErrorLog log = (ErrorLog)msg.obj;
				// An error log with no entries is ignored, and no dialog is shown.
				if( log.hasErrors() ) {
					log.showDialog( this );
				}
				return true;
		}
		return false;
	}

	final boolean onContextAction( int id, int position ) {
    	boolean result = true;
		SkyObject o = (SkyObject)listAdapter.getEntry( position );
		// A missing entry still counts as handled, so no other menu handler sees the tap.
		if( o == null )
			return true;

		switch( id ) {
			case R.id.vseepic:
				ImageLookupTask lookupTask = new ImageLookupTask( this, o );
				lookupTask.execute();
		        break;
			case R.id.vadd:
				// The single object is wrapped as a collection for addAll. The flag makes onPause
				// save the list.
				CollectionIterable collection = new CollectionIterable( Arrays.asList( new SkyObject[] { o } ) );
				int limit = AppSettings.getPrefs( this ).getInt( AppConstants.PREF_LIST_ID, 20 );
				SortableList list = ListRegistry.getInstance().getList( limit );
				list.addAll( collection );
				listChanged = true;
				break;
			case R.id.vdetails:
				ActivityLauncher2 activityLauncher = new ActivityLauncher2( o, this );
				activityLauncher.execute();
				break;
			case R.id.vaddnote:
				( new NewNoteCallback( this, o, Calendar.getInstance(), "" ) ).execute();
				break;
			case R.id.vseenotes:
				( new OpenActivityAction2( this, o ) ).execute();
				break;
			case R.id.vseeallnotes:
				( new OpenActivityAction( this ) ).execute();
				break;
			case R.id.vremove:
				InputDialog dialog;
				// Subtype-10 objects numbered up to 10000 cannot be removed. For example, number
				// 10000 is refused and number 10001 goes on to the confirmation dialog.
				if( o.getSubtype() == 10 && o.getNumber() <= 10000 ) {
					dialog = InputDialog.createTimedDialog( this, getString( R.string.internal_objects_could_not_be_removed_ ), 0 );
					trackDialog( dialog ).show();
					return true;
				}
				dialog = new InputDialog( this );
				dialog.setTitle( getString( R.string.warning ) );
				dialog.setMessage( getString( R.string.do_you_want_to_remove_this_item_ ) );
				dialog.setOkButton( getString( R.string.ok ), new RemoveItemListener( this, o ) );
				dialog.setCancelText( getString( R.string.cancel ) );
				trackDialog( dialog ).show();
				break;
			case R.id.vremoveall:
				// Remove-all is refused for any subtype-10 object, whatever its number.
				if( o.getSubtype() == 10 ) {
					dialog = InputDialog.createTimedDialog( this, getString( R.string.internal_objects_could_not_be_removed_ ), 0 );
					trackDialog( dialog ).show();
					return true;
				}
				dialog = new InputDialog( this );
				dialog.setTitle( getString( R.string.warning ) );
				dialog.setMessage( getString( R.string.do_you_want_to_remove_all_of_the_database_items_ ) );
				dialog.setOkButton( getString( R.string.ok ), new ResultMessageListener( this ) );
				dialog.setCancelText( getString( R.string.cancel ) );
				trackDialog( dialog ).show();
				break;
			case R.id.vedit:
				// Only CatalogObject entries are editable; the object is saved under editObjectKey
				// before ObjectInfoActivity opens in edit mode with request code 1.
				if( o instanceof CatalogObject ) {
					AppSettings.setPref( AppConstants.OBJECT_KEY, o, this );
					Intent intent = new Intent( this, ObjectInfoActivity.class );
					intent.putExtra( ObjectInfoActivity.EXTRA_EDITING, true );
					intent.putExtra( ObjectInfoActivity.EXTRA_INDEX, databaseId );
					startActivityForResult( intent, 1 );
				}
				else {
					dialog = InputDialog.createTimedDialogFromRes( this, R.string.operation_not_applicable, 0 );
					trackDialog( dialog ).show();
				}
				break;
			default:
				// Returning false lets onContextItemSelected pass the item on to the superclass.
				result = false;
		}
		return result;
	}

    /**
     * Starts a file import of the given path into this source. The database is closed before the
     * source is marked importing and the service starts. The activity then finishes, since
     * onCreate and onResume close it while the mark is set.
     */
    void startWithMessage( String message ) {
		Intent updateIntent = new Intent( this, DatabaseImportService.class );
		updateIntent.putExtra( AppConstants.EXTRA_SOURCE_TYPE, databaseRecord.flags );
		updateIntent.putExtra( AppConstants.EXTRA_SOURCE_NAME, databaseRecord.body );
		updateIntent.putExtra( AppConstants.EXTRA_USE_CLIPBOARD, false );
		updateIntent.putExtra( AppConstants.EXTRA_FILE_PATH, message );
		updateIntent.putExtra( AppConstants.EXTRA_LENIENT_MODE, true );
		updateIntent.putExtra( AppConstants.EXTRA_CATALOG_READER, true );
		// Query options are sent as bytes only when present, so a plain catalog import carries no
		// options extra.
		if( !databaseRecord.payload.isEmpty() )
			updateIntent.putExtra( AppConstants.EXTRA_OPTIONS, databaseRecord.payload.toBytes() );
		dataSource.close();
		DatabaseImportService.markImporting( (String)databaseRecord.body );
		startService( updateIntent );
		finish();
    }

	/**
	 * Same as startWithMessage, except that it reads from the clipboard and sends no file path.
	 */
	private void unregisterRefreshReceiver() {
		Intent updateIntent = new Intent( this, DatabaseImportService.class );
		updateIntent.putExtra( AppConstants.EXTRA_SOURCE_TYPE, databaseRecord.flags );
		updateIntent.putExtra( AppConstants.EXTRA_SOURCE_NAME, databaseRecord.body );
		updateIntent.putExtra( AppConstants.EXTRA_USE_CLIPBOARD, true );
		updateIntent.putExtra( AppConstants.EXTRA_LENIENT_MODE, true );
		updateIntent.putExtra( AppConstants.EXTRA_CATALOG_READER, true );
		if( !databaseRecord.payload.isEmpty() )
			updateIntent.putExtra( AppConstants.EXTRA_OPTIONS, databaseRecord.payload.toBytes() );
		DatabaseImportService.markImporting( (String)databaseRecord.body );
		startService( updateIntent );
		dataSource.close();
		finish();
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean result = true;
        // The menu key opens the popup anchored on the count label only when popup menus are in
        // use. Back always finishes, and other keys go to the superclass.
        if( AppState.usePopupMenus && keyCode == KeyEvent.KEYCODE_MENU ) {
	        popupMenu.show( findViewById( R.id.view_database_text ) );
        }
        else
        	if( keyCode == KeyEvent.KEYCODE_BACK )
        		finish();
        else
        	result = super.onKeyDown( keyCode, event );
        return result;
	}

	private void registerBatteryReceiver() {
		// On large screens the ram_ icon set is used instead of the am_ set.
		boolean icons = !largeScreen;
		popupMenu = new PopupMenu( this, new ResultForwarder( this ), getLayoutInflater() );
		popupMenu.setCancelable( true );
		popupMenu.setColumns( 5 );
		popupMenu.setLandscapeColumns( 53 );
		popupMenu.setColorScheme( largeScreen, AppSettings.isAmoledMode() );
		// Converts the pixel dimension to density-independent units. For example, 21 px at density
		// 1.5 gives 14, which is passed as the text size.
		float textSize = getResources().getDimension( R.dimen.text_size_small ) / getResources().getDisplayMetrics().density;
		popupMenu.setTextSize( (int)textSize );

		ArrayList items = new ArrayList();

		boolean isPlanet = CatalogQuery.isPlanetary( databaseRecord.flags );
		// Flags 9 and 10 are treated as not planetary, so they keep import, paste and add even if
		// isPlanetary reports them.
		if( databaseRecord.flags == 10 || databaseRecord.flags == 9 )
			isPlanet = false;
		if( !isPlanet )
			items.add( new MenuItem2( R.id.import_query, getString( R.string.import2 ), icons? R.drawable.am_save: R.drawable.ram_save, true ) );
		if( !isPlanet )
			items.add( new MenuItem2( R.id.paste_view_db_menu, getString( R.string.paste ), icons? R.drawable.am_paste: R.drawable.ram_paste, true ) );
		// Export is hidden only for flag 69, and update appears only for flags 9 and 10.
		if( databaseRecord.flags != 69 )
			items.add( new MenuItem2( R.id.export_view_db_menu, getString( R.string.export ), icons? R.drawable.am_load: R.drawable.ram_load, true ) );
		if( !isPlanet )
			items.add( new MenuItem2( R.id.add_view_db_menu, getString( R.string.add_object ), icons? R.drawable.am_addobj: R.drawable.ram_addobj, true ) );
		items.add( new MenuItem2( R.id.find_view_db_menu, getString( R.string.find ), icons? R.drawable.am_find_in_page: R.drawable.ram_find_in_page, true ) );
		items.add( new MenuItem2( R.id.next_view_db_menu, getString( R.string.next ), icons? R.drawable.am_tplus: R.drawable.ram_tplus, true ) );
		if( databaseRecord.flags == 9 || databaseRecord.flags == 10 )
			items.add( new MenuItem2( R.id.update_view_db_menu, getString( R.string.update ), icons? R.drawable.am_sync: R.drawable.ram_sync, true ) );
		// Items are set only while the menu is hidden. A failure to build them is reported in a
		// timed dialog rather than thrown.
		if( popupMenu.isHidden() )
			try {
				popupMenu.setItems( items );
			} catch( Exception e ) {
				InputDialog.createTimedDialog( this, menuErrorPrefix + e.getMessage(), 0 ).show();
			}
	}

	private void unregisterBatteryReceiver() {
		tableMenu = new PopupMenu( this, new ViewDatabaseMenuListener( this ), getLayoutInflater() );
		tableMenu.setCancelable( true );
		tableMenu.setColumns( 1 );
		tableMenu.setLandscapeColumns( 1 );
		tableMenu.setColorScheme( largeScreen, AppSettings.isAmoledMode() );
		float textSize = getResources().getDimension( R.dimen.table_main_text_size ) / getResources().getDisplayMetrics().density;
		tableMenu.setTextSize( (int)textSize );
		tableMenu.setCentered();

		ArrayList items = new ArrayList();
		// Flag 69 hides add-to-list. Remove, remove-all and edit are offered only when the flags
		// are not solar system.
		boolean listSelect = CatalogQuery.isNotSolarSystem( databaseRecord.flags );
		boolean searchSelect = databaseRecord.flags == 69;
		items.add( new MenuItem2( R.id.vseepic, getString( R.string.show_image ), 0, true ) );
		if( !searchSelect )
			items.add( new MenuItem2( R.id.vadd, getString( R.string.add_to_observation_list ), 0, true ) );
		items.add( new MenuItem2( R.id.vdetails, getString( R.string.details ), 0, true ) );
		items.add( new MenuItem2( R.id.vaddnote, getString( R.string.add_note ), 0, true ) );
		items.add( new MenuItem2( R.id.vseenotes, getString( R.string.see_object_notes ), 0, true ) );
		items.add( new MenuItem2( R.id.vseeallnotes, getString( R.string.see_all_notes ), 0, true ) );
		if( listSelect )
			items.add( new MenuItem2( R.id.vremove, getString( R.string.remove_from_list ), 0, true ) );
		if( listSelect )
			items.add( new MenuItem2( R.id.vremoveall, getString( R.string.remove_all ), 0, true ) );
		if( listSelect )
			items.add( new MenuItem2( R.id.vedit, getString( R.string.edit ), 0, true ) );

		if( tableMenu.isHidden() )
			try {
				tableMenu.setItems( items );
			} catch( Exception e ) {
				InputDialog.createTimedDialog( this, tableErrorPrefix + e.getMessage(), 0 ).show();
			}
		// With popup menus, the long-click listener replaces the context menu that is registered
		// otherwise.
		getListView().setOnItemLongClickListener( new ListItemLongClickListener( this ) );
	}

	@Override
	public void onFile( File file ) {
		// Asks before importing from the picked file. PathUpdateTask runs only if the wait dialog
		// is confirmed.
		PathUpdateTask updateTask = new PathUpdateTask( this, file );
		trackDialog( InputDialog.createWaitDialog( this, getString( R.string.do_you_really_want_to_import_current_database_data_from_) + file.getAbsolutePath() + "?", updateTask ) ).show();
	}

	@Override
	protected int getContentLayoutId() {
		return 6;
	}

	@Override
	protected void onDialogResult( int id, int result ) {
		super.onDialogResult( id, result );
		switch( id ) {
			case 130:
				onFile( new File( AppState.exportDirPath, "test.txt" ) );
				break;
		}
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		// All touches on the activity go to the detector, which reports back through the listener
		// methods below.
		return gestureDetector.onTouchEvent( event );
	}

	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
		if( e1 == null || e2 == null )
			return false;
		// Deltas are start minus end, so positive values mean an upward or leftward swipe. Moving
		// from y=500 to y=300 gives yDelta 200, which acts only if it exceeds the fling threshold.
		float yDelta = e1.getRawY() - e2.getRawY();
		float xDelta = e1.getRawX() - e2.getRawX();
		// The vertical check wins: an upward fling becomes a menu key press and, failing that, a
		// leftward fling becomes back. Both go through the full key down and up pair.
		if( yDelta > AppState.flingThreshold ) {
	    	super.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU ) );
	    	super.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU ) );
		}
		else
			if( xDelta > AppState.flingThreshold ) {
			super.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
	    	super.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
		}
		else
			return false;
		return true;
	}

	@Override
    public void onLongPress( MotionEvent e ) {}
	@Override
    public void onShowPress( MotionEvent e ) {}
	@Override
	public boolean onDown( MotionEvent e ) { return true; }
	@Override
	public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
		return false;
	}
	@Override
	public boolean onSingleTapUp( MotionEvent e ) { return false; }
}
