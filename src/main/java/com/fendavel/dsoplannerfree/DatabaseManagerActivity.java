/*
 * Presents a list of databases backed by registry list 2 and lets the user inspect or remove each
 * one. Setup runs through the handler during onCreate. Each resume refreshes the adapter and
 * reapplies display settings, and each pause saves list 2 through DatabaseInitializer. A long
 * press leads to a popup with a fields entry and a remove entry, whose ids go through
 * handleContextAction. A plain tap opens ViewDatabaseActivity at that position. Flings become menu
 * and back key events, so they share onKeyDown's handling.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.PopupMenu;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class DatabaseManagerActivity extends
		MainListActivity implements
		GestureDetector.OnGestureListener {

	DatabaseItemAdapter adapter;

	@Override
	public void onResume() {
		registerLocalReceiver();
		super.onResume();
		applyDisplaySettings();
	}

	private void registerLocalReceiver() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(final Bundle outstate) {
		super.onSaveInstanceState(outstate);
		// The superclass writes its own state first; this only adds a "destroyed" flag set to
		// true.
		outstate.putBoolean("destroyed", true);
	}

	@Override
	public boolean onSearchRequested() {
		return StringDecoder.showSearchDialog(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is called directly with a null message rather than posted, so its work runs
		// synchronously inside onCreate.
		handler.handleMessage(null);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves list 2 each time the screen pauses.
		new DatabaseInitializer(this).saveList(2);
	}
	
	/**
	 * Popup built by unregisterLocalReceiver; onDestroy dismisses it.
	 */
	PopupMenu contextMenu;
	
	private PopupMenu dbHelper;
	/**
	 * Created during construction, so it exists before onCreate calls it.
	 */
	private Handler handler = new DbManagerHandler(this);
	/**
	 * Receives the events passed in by onTouchEvent and calls this class's gesture callbacks.
	 */
	GestureDetector gestureDetector = new GestureDetector(this);

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.dbmanager_context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(final android.view.MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The row id, cast to int, is used as the index into registry list 2, so row ids must
		// match list positions.
		final int pos = (int) info.id;
		if (handleContextAction(item.getItemId(), pos))
			return true;
		return super.onContextItemSelected(item);
	}

	/**
	 * Returns true only for the fields and remove ids; any other id leaves the item to the
	 * superclass.
	 */
	public boolean handleContextAction(final int itemId, final int pos) {
		boolean handled = false;
		switch (itemId) {
		case R.id.dbmanager_fields:
			final FileEntry fe = (FileEntry) ListRegistry
					.getInstance().get(2).get(pos);
			// Builds one line per payload field as "key name\n", where name is
			// DefaultOptions.nameOf of the field's integer value; a map with no entries leaves the
			// string empty, and the resource message is shown instead.
			String s = "";
			for (final Map.Entry entry : (Set<Map.Entry>) fe.payload.getMap()
					.entrySet()) {
				s += (String) entry.getKey() + " "
						+ DefaultOptions.nameOf(((Integer) entry.getValue()).intValue()) + "\n";
			}
			if (s.equals(""))
				this.trackDialog(
						InputDialog.createTimedDialogFromRes(
								this, R.string.no_additional_fields, 0))
						.show();
			else
				this.trackDialog(InputDialog.createTimedDialog(this, s, 0)).show();
			handled = true;
			break;
		case R.id.dbmanager_remove:
			// The removal work is bound to this row position and handed to the wait dialog
			// together with the confirmation question.
			final DeleteTask deleteTask = new DeleteTask(this, pos);

			final Dialog dialog = InputDialog.createWaitDialog(
					this,
					getString(R.string.do_you_want_to_remove_the_database_),
					deleteTask);
			this.trackDialog(dialog).show();
			handled = true;
			break;
		}
		return handled;
	}

	@Override
	public void onListItemClick(final ListView l, final View v,
			final int position, final long id) {
		// Only position is read, so callers such as onDialogResult can pass null views and a zero
		// id.
		final Intent intent = new Intent(this, ViewDatabaseActivity.class);
		intent.putExtra(
				StringDecoder.decode("R9z9uGc^G$MzMG ", 52),
				position);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		// The menu key is consumed without action; back closes the screen.
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Builds the popup with one column in both orientations and colours from the night and AMOLED
	 * settings, then installs the long-click listener on the list.
	 */
	final void unregisterLocalReceiver() {
		contextMenu = new PopupMenu(this, new EventForwarder(
				this), getLayoutInflater());
		contextMenu.setCancelable(true);
		contextMenu.setColumns(1);
		contextMenu.setLandscapeColumns(1);
		contextMenu.setColorScheme(AppSettings.isNightMode(),
				AppSettings.isAmoledMode());

		final Resources resources = getResources();
		final float density = resources.getDisplayMetrics().density;
		// The dimension comes back in pixels and is divided by density; 24 px at density 1.5 gives
		// a text size of 16.
		final float textSize = resources.getDimension(R.dimen.table_main_text_size) / density;
		contextMenu.setTextSize((int) textSize);
		contextMenu.setCentered();

		final ArrayList<com.fendavel.dsoplannerfree.contextmenu.MenuItem2> items = 
			new ArrayList<com.fendavel.dsoplannerfree.contextmenu.MenuItem2>();
		items.add(new com.fendavel.dsoplannerfree.contextmenu.MenuItem2(
				R.id.dbmanager_fields, getString(R.string.fields), 0, true));
		items.add(new com.fendavel.dsoplannerfree.contextmenu.MenuItem2(
				R.id.dbmanager_remove, getString(R.string.remove_database), 0,
				true));

		// Items are set only while the popup is hidden; a failure is reported in a timed dialog
		// instead of propagating.
		if (contextMenu.isHidden())
			try {
				contextMenu.setItems(items);
			} catch (final Exception ex) {
				InputDialog.createTimedDialog(
						this,
						getString(R.string.contextmenu_error_)
								+ ex.getMessage(), 0).show();
			}

		getListView().setOnItemLongClickListener(new DmTextLongClickListener(
				this));
	}

	@Override
	protected int getContentLayoutId() {
		return 5;
	}

	@Override
	protected void onDialogResult(final int returnCode, final int button) {
		super.onDialogResult(returnCode, button);
		switch (returnCode) {
		// Return code 127 clicks the add-new view, and 129 opens the last row as if tapped; with 5
		// rows that is position 4.
		case 127:
			findViewById(R.id.dbistaddnew).performClick();
			break;
		case 129:
			onListItemClick(
					null,
					null,
					adapter.getCount() - 1, 0);
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// Failures while dismissing, including a contextMenu that was never built, are swallowed,
		// so super.onDestroy always runs.
		try {
			if (dbHelper != null)
				dbHelper.dismiss();
			contextMenu.dismiss();
		} catch (final Exception ex) {
		}
		super.onDestroy();
	}

	@Override
	public void onLongPress(final MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(final MotionEvent e) {
		// Returning true makes onTouchEvent report the down event as consumed.
		return true;
	}

	@Override
	public void onShowPress(final MotionEvent e) {
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
			final float distanceX, final float distanceY) {
		return false;
	}

	// Swipe up acts as the menu key, swipe left as the back key.
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		if (e1 == null || e2 == null)
			return false;
		boolean handled = false;
		// Positive differences mean the finger moved up or left; a start y of 800 and end y of 500
		// give yDiff 300, a swipe up once that exceeds the threshold. The vertical test comes
		// first, so a fling past the threshold both ways acts as menu.
		final float yDiff = e1.getRawY() - e2.getRawY();
		final float xDiff = e1.getRawX() - e2.getRawX();
		if (yDiff > AppState.flingThreshold) {
			// Dispatching through super delivers a full down and up pair, which reaches this
			// class's onKeyDown.
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_MENU));
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_MENU));
			handled = true;
		} else if (xDiff > AppState.flingThreshold) {
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
