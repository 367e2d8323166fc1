/*
 * Shows the user's eyepieces as a list and lets the user tick which of them belong to a selection
 * id, or pick one eyepiece and return it to the caller. onCreate uses the launch mode and intent
 * action to choose selectedId and rowId, then builds the adapter, the menus and the new button.
 * refresh clears the items and reloads them from LocationStore, marking an entry selected when its
 * comma-separated id list contains selectedId. Each tick sets a dirty flag, and saveIfDirty (on
 * pause) or the back key then calls saveChanges, which rewrites each item's id list and, when a
 * new id was allocated, updates the matching record. Upward and leftward flings are turned into
 * Menu and Back key presses.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.PopupMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class EyepieceListActivity extends MainListActivity implements GestureDetector.OnGestureListener{
	
		private static final String UNUSED_TEXT = StringDecoder.decode(":xO", 53);
		private static final String UNUSED_TOKEN = StringDecoder.decode("Wgxy^]", 0x55);
		private static final String UNUSED_VALUE = StringDecoder.decode("bZo", 32);
		private static final String QUERY_PREFIX = StringDecoder.decode("?uyuv1!$B]u|yu$'18|U3%!U;3]!yS?1!+8u;u!;3+SEM", 19);
		private static final String DB_NAME = StringDecoder.decode("P8jye", 0x20);
		private static final String UNUSED_PART = StringDecoder.decode("wg6", 85);
		private static final String UNUSED_ENTRY = StringDecoder.decode("b8FJTF<F.#hT.w", 87);

    /**
     * Action codes used as the ids of the popup menu items and matched again in the onMenuAction
     * and onContextAction switches, so each value has to stay distinct.
     */
    private final int ACTION_IMPORT = 1;
    private final int ACTION_EXPORT = 2;
    private final int ACTION_EDIT = 3;
    private final int ACTION_ADD = 6;
    private final int ACTION_REMOVE = 4;
    private final int ACTION_REMOVE_ALL = 5;

    /**
     * Row index kept for the list; not read by the methods here.
     */
    private int selectedIndex = -1;
    private PopupMenu mainMenu;
    private Button newButton;
    private int pendingIndex = -1;
    private int pendingState = 0;
    private EyepieceListAdapter adapter;
    PopupMenu contextMenu;
    int launchMode = 0;
    /**
     * Row of the record whose count is updated in saveChanges; in mode 0 a value below 1 blocks
     * editing in onCreate.
     */
    private int rowId = -1;
    /**
     * Id that ticks add to or remove from each item's list: -1 means no selection, so loading
     * marks nothing and saving is skipped; 0 makes saveChanges allocate maxId + 1.
     */
    private int selectedId = -1;
	/**
	 * Largest id seen by loadItems; it is never reset by refresh, so it only grows.
	 */
	private int maxId;
    /**
     * Set by a tick in onListItemClick and cleared once saveChanges has run.
     */
    private boolean dirty = false;
    EyepieceDialog eyepieceDialog;
	String action = null;
    boolean pickMode = false;
	GestureDetector gestureDetector;
	List<ObjectEntry> items = new ArrayList<ObjectEntry>();

	
	/**
	 * The detector is built with this activity as its listener, so the onDown and onFling
	 * callbacks below receive the events passed in by onTouchEvent.
	 */
	public EyepieceListActivity()
	{
		super();
		gestureDetector = new GestureDetector(this);
	}
	
    /**
     * Request code 5 with RESULT_OK carries an eyepiece id, whose row is read into eyepieceDialog
     * (created by ACTION_ADD). Focal length and AFOV are formatted with one decimal in the US
     * locale, so 25 becomes "25.0". Any exception is ignored, and the finally block closes the
     * cursor and the database either way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    	int idx;
    	String name;
    	double fl, fov;
    	DatabaseManager db = null;
    	Cursor cc = null;
    	if(requestCode == 5)
    	{
    		if(resultCode == RESULT_OK)
			{
    			idx = intent.getIntExtra(AppConstants.EP_ID, -1);
    			if(idx != -1)
    			{
    				try{
    					db = new DatabaseManager(getApplicationContext(), DB_NAME);
    					db.open();
        				cc = db.query(QUERY_PREFIX + idx);

        				// Only the first row of the result is used.
        				if(cc.moveToNext()){
		    				name = cc.getString(0);
		    				fl = cc.getFloat(1);
		    				fov = cc.getFloat(2);	    					
		    				eyepieceDialog.setName(name);
		    				eyepieceDialog.setFocalLength("" + String.format(Locale.US, "%.1f", fl));
		    				eyepieceDialog.setAfov("" + String.format(Locale.US, "%.1f", fov));  
        				}
    				} catch(Exception ex){
    				} finally {
    					if(cc != null) cc.close();
    					if(db != null) db.close();
    				}
    			}
			}
    	}
    }

   
    
    
    /**
     * Appends one entry per stored object, so callers must clear the items first. The
     * constellation field holds comma-separated ids; an empty token ends the scan, so "" marks
     * nothing. Example: "2,5" with selectedId 5 gives selected true and raises maxId to at least
     * 5. Ids are read only while selectedId >= 0.
     */
    private void loadItems()
    {
		LocationStore reader = new LocationStore();
		
    	reader.open();
		List<UserObject> objectList = reader.getAll();
		for(UserObject object : objectList)	{
			boolean selected = false;
			if(selectedId >= 0)	{
				String[] ids = object.constellation.split("[,]");
				for(String item : ids){
					if(item.length() == 0)
						break;
					int idx = AppSettings.parseClamped(item, 0, 0, 1000);
					if(idx > maxId) maxId = idx;
					if(selectedId == idx) selected = true;
				}
			}
			items.add(new ObjectEntry(this, object, selected));
		}
		reader.close();
    }   

    /**
     * Swaps in a new empty list rather than clearing the old one in place.
     */
    private void clearItems()
    {
    	items = new ArrayList<ObjectEntry>();
    }
    
    /**
     * Saves only when there are unsaved ticks and a selection exists, so mode 1 (selectedId -1)
     * never writes.
     */
    final void saveIfDirty()
    {
    	if(dirty && selectedId >= 0) 
    	{	
    		saveChanges();
    		dirty = false;
    	}   	
    }
    
    @Override
    public void onPause()
    {
    	super.onPause();
    	saveIfDirty();
    	
    }
    
    @Override
    public boolean onSearchRequested()
    {
    	return StringDecoder.showSearchDialog(this);
    
    }    

    @Override
    public void onResume()
    {
    	super.onResume();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        launchMode = getIntent().getIntExtra(AppConstants.EXTRA_LAUNCH_MODE, 0);
        action = getIntent().getAction();
        pickMode = AppConstants.ACTION_PICK.equals(action);
        // The setup action forces mode 1 even during a pick. Otherwise a pick forces mode 0:
        // selection from AppSettings. Mode 2 reads it from intent extras.
        if(action != null && action.contentEquals(AppConstants.ACTION_SETUP))	{
        	launchMode = 1;
        }	else	{
        	if(pickMode) launchMode = 0;
        }
        
        switch(launchMode)	{
        case 0:	
        	selectedId = AppSettings.getCurrentItemKeyNumber();
        	rowId = AppSettings.getCurrentItemRowId();
       		break;
        case 1:
        	selectedId = -1;
        	rowId = -1;
        	break;        	
        case 2:
        	selectedId = getIntent().getIntExtra(ItemRecord.keyCount, -1);
        	rowId = getIntent().getIntExtra(ItemRecord.keyId, -1);
        	break;
        }
        
        setContentView(R.layout.activity_eyepieces_list);
        
        // In mode 0 without a valid row only a wait dialog is shown, and the adapter, menus and
        // newButton stay null.
        if(launchMode == 0 && rowId < 1){
        	trackDialog(InputDialog.createSimpleWaitDialog(this, getString(R.string.you_can_not_change_eyepieces_parameters_now))).show();
        }
        else {
			adapter = new EyepieceListAdapter(this);
            setListAdapter(adapter);
            refresh();
            setupMainMenu();
            setupContextMenu();
            
            newButton = ((Button)findViewById(R.id.ep_new));
            newButton.setOnClickListener(new EyepieceCcdClickListener(this));
        }
    }
    
    private void updateHeader()
    {
    	((TextView)findViewById(R.id.elHead)).setText(items.size() + getString(R.string._eyepieces_in_your_collection));
    }

    /**
     * Export asks for a file name and hands it to ExportTask2. Import opens the file browser once
     * permission 2 is granted and otherwise requests that permission. Add opens a blank dialog.
     * Only export and import return true.
     */
    public boolean onMenuAction(int action)
    {
    	boolean ret = false;
    	FileImporter importer;
    	ExportTask2 task;
        Intent intent;
    	switch(action)
		{
    	
    	case ACTION_EXPORT:        		
    		ret = true;
    		task = new ExportTask2(this);
    		final InputDialog dialog = new InputDialog(this);
    		dialog.setMode(DialogType.INPUT_STRING);
    		dialog.setTitle(getString(R.string.export_to_the_file));
    		dialog.setMessage(getString(R.string.please_enter_the_file_name_for_exporting_warning_the_file_with_the_same_name_will_be_silently_overwritten_in_the_) + AppState.exportDirPath + getString(R.string._folder_));
    		dialog.setOkButton(getString(R.string.ok), new RunnableInputCallback(this, task));
    		trackDialog(dialog).show();
    		break;
    		
    	case ACTION_IMPORT:
    		ret = true;
    		importer = new FileImporter(this);
    		if(!StringDecoder.hasPermission(2))
    		{
    			 StringDecoder.requestPermission(2, this);
    		}	else	{
        		intent = new Intent(this, BCa12.class);
        		BCa12.setStartPath(AppSettings.loadDirectory(this.getApplicationContext()));
        		BCa12.setFileCallback(importer);
        		startActivity(intent);
    		}
    		break;
    		
    	case ACTION_ADD:
    		// Mode 2 creates a new eyepiece; onContextAction uses mode 1 to edit an existing one.
    		int mode = 2;
    		eyepieceDialog = new EyepieceDialog(this, this, 
    				mode
    				);
			eyepieceDialog.setupNew();
			trackDialog(eyepieceDialog).show();
    		
    		break;
    	}
    
    	return ret;
    	
    }
    
    /**
     * The entry at position is read before the switch, so position must be a valid index even for
     * remove-all. Remove and remove-all only show a confirmation, and the OK callbacks do the
     * work.
     */
    final boolean onContextAction(int action, int position)
    {
    	boolean ret = false;
    	EyepieceDialog epDialog; 
    	
    	UserObject object = items.get(position).entry;
    	switch(action)
		{
    	case ACTION_EDIT:
    		epDialog = new EyepieceDialog(this, this, 
    				1
    				);
    		ret = true;
			epDialog.fill(object);
    		trackDialog(epDialog).show();
    				

    		break;
    		
    	case ACTION_REMOVE:
    		final InputDialog dialog = new InputDialog(this);
    		dialog.setTitle(getString(R.string.warning));
    		dialog.setMessage(getString(R.string.do_you_want_to_remove_this_eyepiece_));
    		dialog.setOkButton(getString(R.string.ok), new ResultCallbackAdapter(this, object));
    		dialog.setCancelText(getString(R.string.cancel));
    		trackDialog(dialog).show();
    		ret = true;
    		break;
    		
    	case ACTION_REMOVE_ALL:
    		final InputDialog dialogItems = new InputDialog(this);
    		dialogItems.setTitle(getString(R.string.warning));
    		dialogItems.setMessage(getString(R.string.do_you_want_to_remove_all_of_your_eyepieces_));
    		dialogItems.setOkButton(getString(R.string.ok), new ReloadAfterClickListener(this));
    		dialogItems.setCancelText(getString(R.string.cancel));
    		trackDialog(dialogItems).show();
    		ret = true;
    		break;
    		
    		
    		
    	}
    	return ret;

    }
    
    /**
     * Clearing comes before loading because loadItems appends. The header count and the adapter
     * are then refreshed from the new list.
     */
    final void refresh()
    {	
    	clearItems();
    	loadItems();

    	updateHeader();
    	adapter.notifyDataSetChanged();    	

    		
    }
         

     
        
    /**
     * In pick mode the tapped eyepiece is returned as formatted text and the activity closes.
     * Otherwise the row's checkbox is toggled and mirrored on the entry, and the change is saved
     * later by saveIfDirty or the back key.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
    	ObjectEntry object = items.get(position);
    	if(pickMode)	{
    		Intent intent = new Intent();
    		intent.putExtra(AppConstants.EXTRA_EYEPIECE, object.entry.formatCoordinates());
    		setResult(RESULT_OK, intent);
    		finish();
    	}	else	{
    		final CheckBox checkBox = (CheckBox)v.findViewById(R.id.ep_selected);
    		final boolean checked = !checkBox.isChecked();
    		checkBox.setChecked(checked);
			object.selected = checked;
    		dirty = true;
    	}
    	
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The menu key is consumed even when mainMenu is null.
        if(keyCode == KeyEvent.KEYCODE_MENU){
        	if(mainMenu != null) mainMenu.show(newButton);
        	return true;
        }
    	if(keyCode == KeyEvent.KEYCODE_BACK)
        {
    		// With unsaved ticks, Back saves, reports RESULT_OK and consumes the key. Otherwise it
    		// finishes and still passes the key to the superclass.
    		if(selectedId >= 0 && dirty) // save changes on exit
    		{
    			saveChanges();
    			dirty = false;
            	setResult(RESULT_OK, new Intent());
    			finish();
    			return true;
    		}
    		else finish();
    	}

    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Rebuilds every item's id list in one pass and writes only the lists that changed.
     */
    private void saveChanges()
    {
    	EntryWrapper wrapper;
		LocationStore reader = new LocationStore();
    	reader.open();
		boolean dataChanged = false;
    	for(int i = 0; i < items.size(); i++)
    	{
    		// an id of 0 gets a new id above the largest one in use
    		if(selectedId == 0)
    		{
    			selectedId = maxId + 1;
    			dataChanged = true;
    		}
    		UserObject object = items.get(i).entry;
    		
    		String ids = "";
    		String[] list = object.constellation.split("[,]");
        	boolean newSelected = items.get(i).selected;
        	// A TreeSet drops duplicates and keeps ids ascending, and tokens parsing to -1 are
        	// dropped. Example: "7,3" with selectedId 5 ticked gives {3,5,7}, joined as "3,5,7".
        	Set<Integer> values = new TreeSet<Integer>();
        	for(String item : list) {
        		int idx = AppSettings.parseClamped(item, -1, -1, 1000);
            	if(idx != -1)	{
            		values.add(idx);
            	}
        	}
        	if(newSelected)    { values.add(selectedId);	} else {
        		values.remove(selectedId);	
        	}
    		
    		for(Integer idx : values)
    		{
    			ids += "," + idx;
    		}

    		// Strips the leading comma; an empty set leaves "".
    		if(ids.length() > 0) ids = ids.substring(1, ids.length());
    		if(!object.constellation.contentEquals(ids))
    		{
    		
	    		object.constellation = ids;
	    		reader.update(new ItemHolder(object).item);
	    		
    		}
    		
    	}
    	reader.close();
    		
    	// Only a newly allocated id in mode 0 or 2 is written back to the record with the same
    	// rowId in list 4, which then becomes the current item. Every other case reloads planet
    	// terms instead.
    	if(dataChanged && (launchMode == 0 || launchMode == 2))	{
    		// update the matching record if it exists
			SortableList list = ListRegistry.getInstance().getList(4);
    		ItemRecord record = null;
    		// Walks the list until rowId matches; the record stays null when the list is empty or
    		// has no match.
    		if(list.size() > 0	)	{
    			Iterator it = list.iterator(); 
    			record = (ItemRecord)it.next();
    			while(record.rowId != rowId) {
    				if(it.hasNext()) 	record = (ItemRecord)it.next();
    				else	{
    					record = null;
    					break;
    				}
    			}
    		}
    		if(record != null && record.rowId == rowId)	{
    			record.count = selectedId;	
    			wrapper = new EntryWrapper(record);
    			DsoDatabase db = new DsoDatabase();
    			db.open();
    			db.update(wrapper.payload);
    			db.close();
					AppSettings.setCurrentItem(wrapper.payload);
    		}

    	}	else	{
    			AppSettings.loadPlanetTerms();
    	}
    	
    }
    
    /**
     * Builds the four-column export and import menu, with plain icons on smaller screens. The
     * items are set only while the menu is hidden, and a failure is shown in a timed dialog.
     */
    private void setupMainMenu()
    {
    	boolean plainIcons = !largeScreen; 
    	mainMenu = new PopupMenu(this, new ItemSelectionListener(this), getLayoutInflater());
    	
    	mainMenu.setCancelable(true);
   		mainMenu.setColumns(4);
   		mainMenu.setLandscapeColumns(4);
       	mainMenu.setColorScheme(largeScreen, AppSettings.isAmoledMode());
    	// Converts the pixel dimension to density-independent units, e.g. 24 px at density 2 gives
    	// 12.
    	float size = getResources().getDimension(R.dimen.text_size_small) / getResources().getDisplayMetrics().density;
       	mainMenu.setTextSize((int)size); 	
    	
   		ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
   		items.add(new MenuItem2(ACTION_EXPORT, getString(R.string.export), 
        		plainIcons ? R.drawable.am_load : R.drawable.ram_load,
    			true));

   		items.add(new MenuItem2(ACTION_IMPORT, getString(R.string.import2), 
        		plainIcons ? R.drawable.am_save : R.drawable.ram_save,
    			true));
   		 if(mainMenu.isHidden())
    	    	try{mainMenu.setItems(items);} catch(Exception ex)
    	    	{
    	        	trackDialog(InputDialog.createTimedDialog(this, getString(R.string.menu_error_) + ex.getMessage(), 0)).show();
    	    	}
   	    
    	
    }
    
    /**
     * Builds the single-column, centred edit, remove and remove-all menu, and attaches the list's
     * long-click listener.
     */
    private void setupContextMenu()
    {

    	contextMenu = new PopupMenu(this, new PlannerCallback(this), getLayoutInflater());
    	
    	contextMenu.setCancelable(true);
    	contextMenu.setColumns(1);
    	contextMenu.setLandscapeColumns(1);
    	contextMenu.setColorScheme(largeScreen, AppSettings.isAmoledMode());
        float size = getResources().getDimension(R.dimen.table_main_text_size) / getResources().getDisplayMetrics().density;
    	contextMenu.setTextSize((int)size);
    	contextMenu.setCentered();
        ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();

        items.add(new MenuItem2(ACTION_EDIT, getString(R.string.edit), 0, true));
        items.add(new MenuItem2(ACTION_REMOVE, getString(R.string.remove), 0, true));
        items.add(new MenuItem2(ACTION_REMOVE_ALL, getString(R.string.remove_all), 0, true));
        if(contextMenu.isHidden())
	    	try{
	    		contextMenu.setItems(items);
	    	} catch(Exception ex)
	    	{
	        	InputDialog.createTimedDialog(this, getString(R.string.contextmenu_error_) + ex.getMessage(), 0).show();
	    	}
    	getListView().setOnItemLongClickListener(new EpNameLongClickListener(this));
    	
    }
    
    @Override
    protected void onDestroy()
    {
    	// When onCreate skipped menu setup, the menus are null and the catch absorbs the failed
    	// dismiss.
    	try{mainMenu.dismiss();
    	contextMenu.dismiss();} catch (Exception ex){}
    	super.onDestroy();

    }
    
    @Override
   	public boolean onTouchEvent(MotionEvent me) 
       {
           // Screen touches go only through the gesture detector, and its result is returned as
           // handled or not.
           return gestureDetector.onTouchEvent(me);
       }
       
       @Override
       public boolean onDown(MotionEvent arg0){
           // Returning true marks each down event as handled by the detector.
           return true;
       }

       @Override
       public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
       {
           if(e1 == null || e2 == null) return false;
           // Raw Y grows downward, so a positive diffY is an upward swipe and a positive diffX a
           // leftward one. Example: starting at y 800 and ending at 500 gives 300, which opens the
           // menu if it exceeds the threshold. Vertical movement is checked first.
           float diffY = e1.getRawY() - e2.getRawY();
           float diffX = e1.getRawX() - e2.getRawX();
           if (diffY > AppState.flingThreshold)	{
               // A full press and release is sent so that onKeyDown's menu and back handling runs
               // as for a real key.
               super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
               super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
               return true;
           }
           else if (diffX > AppState.flingThreshold){               
               super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
               super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
               return true;
           }
           else{
              	return false;
              }

       }
       
       @Override
		public boolean onScroll	(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Scroll, long-press, tap and show-press gestures are left unhandled.
			return false;
		}
       
       @Override
		public void onLongPress(MotionEvent e) {
			
		}
       

       @Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
       

       @Override
		public void onShowPress(MotionEvent e) {
			
		}


	}
