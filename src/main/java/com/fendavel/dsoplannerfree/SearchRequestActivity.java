/*
 * Activity for the list of saved search requests, kept as list 3 in ListRegistry and saved on
 * every pause. Row taps set the selected entry, and long-press and context menus offer edit and
 * remove through dialogs. A popup menu offers export to a named file and import through a file
 * picker. Touches go to a GestureDetector, where an upward fling acts as the menu key, opening
 * that popup, and a leftward fling acts as back, closing the screen.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.PopupMenu;

import java.util.ArrayList;

public class SearchRequestActivity extends MainListActivity implements GestureDetector.OnGestureListener {

	private final int importOption = 1;
	private final int exportOption = 2;
	
	/**
	 * Holds the value of the tapped row's ChB rather than its list position; it is stored in
	 * preferences on pause.
	 */
	int selectedPosition = -1;

	private PopupMenu exportMenu;
	
	SRequestAdapter requestAdapter;
	
	PopupMenu requestMenu;

	Handler handler = new SRequestHandler(this);
	
	GestureDetector gestureDetector = new GestureDetector(this);
	
	/**
	 * Decoded once when the class loads; it prefixes any error message shown when menu items
	 * cannot be set.
	 */
	private static final String errorPrefix = StringDecoder.decode("!)=to)88D83o", 72);
	
	private static final String errorPrefixAlias = errorPrefix;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter is refreshed so all rows redraw against the new selection.
		selectedPosition = ((ChB)v.findViewById(R.id.srequest_ch)).value;
		requestAdapter.notifyDataSetChanged();
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the saved state so a recreated activity can tell it was restored.
		outState.putBoolean("destroyed", true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup after the base class runs through the handler, called directly with a null message
		// instead of through the message queue.
		handler.handleMessage(null);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event2) {
		boolean b = true;
		// 82 is KEYCODE_MENU and 4 is KEYCODE_BACK. Both are consumed. exportMenu must already be
		// built by buildExportMenu.
		if(keyCode == 82) exportMenu.show(findViewById(R.id.srequest_add));
		else if (keyCode == 4) finish();
		else b = super.onKeyDown(keyCode, event2);
		return b;
	}

	
	@Override
	public void onPause(){
		super.onPause();
		// The selection and list 3 are saved on every pause, since the activity may be killed
		// after onPause.
		AppSettings.setPref(AppConstants.selectedEntryIndexKey, selectedPosition, this);
		new DatabaseInitializer(this).saveList(3);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.srequest_context_menu, menu);

	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The adapter item id is used as the index into list 3.
		int position = (int)info.id;
		return handleContextAction(item.getItemId(), position) || super.onContextItemSelected(item);
	}
	
	/**
	 * Returns false for ids it does not handle, so onContextItemSelected falls back to the base
	 * class.
	 */
	public boolean handleContextAction(int actionId, int position){
		boolean b = true;
		switch(actionId) {
		case R.id.srequest_edit: // edit
			// Editing works on the stored CustomField itself; EditCallback receives the dialog
			// result.
			CustomField data3 = (CustomField) ListRegistry.getInstance().getList(3).get(position);
			EditCallback callback2 = new EditCallback(this);
			SearchRuleDialogHelper dfat = new SearchRuleDialogHelper(data3, callback2, this);
			trackDialog(dfat.buildDialog()).show();
			break;
		case R.id.srequest_remove:
			// Removal happens only if the user confirms; the runnable holds the position to
			// remove.
			RemovePositionRunnable rr2 = new RemovePositionRunnable(this, position);
			trackDialog(InputDialog.createWaitDialog(this,
					getString(R.string.do_you_really_want_to_remove_this_item_), rr2)).show();
			break;
		default:
			b = false;
			break;
		}
		return b;
	}
	
	/**
	 * Handles the popup menu's import and export ids; returns false for any other id.
	 */
	public boolean handleOptionAction(int actionId){
		boolean b = true;
		switch(actionId){
		case importOption:
			ImportFileCallback callback = new ImportFileCallback(this);
			int permission = 2;
			
			// Without the permission this only asks for it, so the user must choose import again
			// after granting.
			if(!StringDecoder.hasPermission(permission)){
				StringDecoder.requestPermission(permission, this);
			} else {
				// The picker's start path and callback are set statically on BCa12 before it is
				// launched.
				BCa12.setStartPath(AppSettings.loadDirectory(getApplicationContext()));
				BCa12.setFileCallback(callback);
				startActivity(new Intent(this, BCa12.class));
			}
			break;
		case exportOption:
			ResetRunnable resetRunnable1 = new ResetRunnable(this);
			InputDialog rdlg2 = new InputDialog(this);
			rdlg2.setMode(DialogType.INPUT_STRING);
			rdlg2.setTitle(getString(R.string.export_to_the_file));
			rdlg2.setMessage(getString(R.string.please_enter_the_file_name_for_exporting_warning_the_file_with_the_same_name_will_be_silently_overwritten_in_the_) + 
					AppState.exportDirPath + " folder.");
			// The OK button runs ResetRunnable through RunnableCallback2 once a file name is
			// entered.
			rdlg2.setOkButton(getString(R.string.ok), new RunnableCallback2(this, resetRunnable1));
			trackDialog(rdlg2).show();
			break;
		default:
			b = false;
			break;
		}
		return b;
	}
	
	final void buildExportMenu() {
		// Small screens get the am_ icon set, large screens the ram_ set.
		boolean h1 = !largeScreen;
		
		exportMenu = new PopupMenu(this, new ForwardingEventListener(this), getLayoutInflater());
		exportMenu.setCancelable(true);
		exportMenu.setColumns(4);
		exportMenu.setLandscapeColumns(4);
		exportMenu.setColorScheme(largeScreen, AppSettings.isAmoledMode());
		
		// Dividing the pixel dimension by density gives a dp-based size, e.g. 24 px at density 2
		// becomes 12.
		int textSize = (int) (getResources().getDimension(R.dimen.text_size_small) /     
			    getResources().getDisplayMetrics().density);
		exportMenu.setTextSize(textSize);
		
		ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
		items.add(new MenuItem2(exportOption, getString(R.string.export), h1 ? R.drawable.am_load : R.drawable.ram_load, true));
		items.add(new MenuItem2(importOption, getString(R.string.import2), h1 ? R.drawable.am_save : R.drawable.ram_save, true));

		// Items are set only while the menu is hidden; a failure is reported in a timed dialog.
		if(exportMenu.isHidden()) {
			try {
				exportMenu.setItems(items);
			} catch (Exception e) {
				InputDialog.createTimedDialog(this,
					errorPrefixAlias + e.getMessage(), 0).show();
			}
		}
	}
	
	final void buildRequestMenu() {
		requestMenu = new PopupMenu(this, new ResultCallbackBridge(this), getLayoutInflater());
		requestMenu.setCancelable(true);
		requestMenu.setColumns(1);
		requestMenu.setLandscapeColumns(1);
		requestMenu.setColorScheme(largeScreen, AppSettings.isAmoledMode());
		
		int textSize = (int) (getResources().getDimension(R.dimen.table_main_text_size) /
			    getResources().getDisplayMetrics().density);
		requestMenu.setTextSize(textSize);
		requestMenu.setCentered();

		ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
	
		items.add(new MenuItem2(R.id.srequest_edit, getString(R.string.edit), 0, true));
		items.add(new MenuItem2(R.id.srequest_remove, getString(R.string.remove), 0, true));
		
		if(requestMenu.isHidden()) {
			try {
				requestMenu.setItems(items);
			} catch (Exception e) {
				InputDialog.createTimedDialog(this,
					errorPrefix + e.getMessage(), 0).show();
			}
		}
		// Long-pressing a list row is handled by LongClickListener2.
		getListView().setOnItemLongClickListener(new LongClickListener2(this));
	}

	@Override
	protected void onDestroy() {
		try {
			// Both menus are dismissed in one try block, so any exception here is ignored and
			// destruction continues.
			exportMenu.dismiss();
			requestMenu.dismiss();
		} catch (Exception e) {}
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes to the gesture detector, which calls back into the
		// methods below.
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean done = false;
		if(e1 != null && e2 != null) {
		    // Positive dY means the finger moved up and positive dX means it moved left; e.g. a
		    // start y of 800 and end y of 500 gives dY 300.
		    float dY =  e1.getRawY() - e2.getRawY();
		    float dX =  e1.getRawX() - e2.getRawX();
		    // Vertical is checked first, so a diagonal fling past both thresholds counts as the
		    // menu key.
		    if (dY > AppState.flingThreshold) {
		    	super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
				super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
				done = true;
		    } else if (dX > AppState.flingThreshold) {
		    	super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				done = true;
		    }
		}
		return done;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down is required for the detector to receive the rest of the gesture
		// and report flings.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) { }

	
}
