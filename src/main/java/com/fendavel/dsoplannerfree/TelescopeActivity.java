/*
 * Each resume refills list 4 from a new DsoItemSource, sorts it and redraws the adapter; taps,
 * long-press dialogs and assign requests then read rows from that list by position. The item ids
 * of the two popup menus match the cases of handleMenuAction (import, export, eyepieces database)
 * and showInstrumentDialog (edit, assign, remove, remove all). An assignment result comes back
 * through onActivityResult to refreshHandler. Keys, including those synthesized from flings, are
 * handled in onKeyDown.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;
import com.fendavel.dsoplannerfree.contextmenu.PopupMenu;

import java.util.ArrayList;

/**
 * Lists the telescopes held in list 4 of ListRegistry. In pick mode a tap returns the scope's
 * description as the result. Otherwise a tap selects the scope. A swipe up opens the import/export
 * menu and a swipe left acts as back.
 */
public class TelescopeActivity extends MainListActivity implements GestureDetector.OnGestureListener {
  private static final String UNUSED_TEXT = StringDecoder.decode("bl'", 59);
  private static final String ERROR_PREFIX = StringDecoder.decode("v$E0O$~~R~qO", 42);

  /**
   * ERROR_TAG holds the same string as ERROR_PREFIX; each prefixes the exception message in one
   * menu's setup-failure message.
   */
  private static final String ERROR_TAG = ERROR_PREFIX;
  private static final String SPARE_TEXT = StringDecoder.decode("-CS=pI", 40);
  
  /**
   * Action ids shared by the popup menu items and the two dispatch switches; ASSIGN_ACTION also
   * serves as the request code that onActivityResult matches.
   */
  private final int IMPORT_ACTION = 1;
  private final int EXPORT_ACTION = 2;
  private final int EDIT_ACTION = 3;
  private final int DELETE_ACTION = 4;
  private final int REMOVE_ALL_ACTION = 5;
  private final int EYEPIECE_ACTION = 6;
  private final int ASSIGN_ACTION = 7;

  PopupMenu itemMenu;
  private PopupMenu importExportMenu;
  GestureDetector gestureDetector;

  InputDialog activeDialog = null;
  int selectedIndex = -1;
  int pendingIndex = -1;
  /**
   * Wraps the record being edited; replaced each time the edit dialog opens.
   */
  EntryWrapper editedScope;
  String pendingName;
  String title;
  int requestCount = 0;
  Handler refreshHandler;
  Handler loadHandler;
  /**
   * Starts false and is read only by onListItemClick.
   */
  boolean pickMode = false;
  ScopeListAdapter listAdapter;
  Button menuAnchor;
  
  @Override
  public boolean onSearchRequested() {
    return StringDecoder.showSearchDialog(this);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    registerLocalReceiver();
    super.onResume();
  }

  /**
   * Reloads list 4 from a new DsoItemSource, sorts it with ScopeComparator, then redraws through
   * listAdapter; onResume calls it before super.onResume, so every resume shows freshly loaded,
   * sorted data.
   */
  private void registerLocalReceiver() {
    // list 4 holds the telescopes
    SortableList sl = ListRegistry.getInstance().getList(4);
    // Clearing first keeps a repeated resume from appending a second copy of every scope.
    sl.clear();
    sl.addAll(new DsoItemSource());
    sl.sort(new ScopeComparator(this));
    listAdapter.notifyDataSetChanged();
  }

  /**
   * The handlers and gesture detector exist from construction, before onCreate; the detector
   * reports gestures to this activity's OnGestureListener methods.
   */
  public TelescopeActivity() {
    refreshHandler = new DismissHandler(this);
    loadHandler = new ActivityHandler2(this);
    gestureDetector = new GestureDetector(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    title = getString(R.string._ep);
    // handleMessage is called directly with a null message rather than posted, so its work runs
    // synchronously inside onCreate.
    loadHandler.handleMessage(null);
  }

  /**
   * Dispatches the import/export menu ids; any other id returns false.
   */
  public boolean handleMenuAction(final int menuAction) {
    boolean handled = true;
    Intent intent;

    switch (menuAction) {
    case IMPORT_ACTION:
      ImportFileHandler importCallback = new ImportFileHandler(this);
      boolean permGranted = StringDecoder.hasPermission(2);
      // Without permission 2 this only requests it and leaves the switch; the file browser is not
      // started on this call.
      if (!permGranted) {
        StringDecoder.requestPermission(2, this);
        break;
      }

      // BCa12 reads its start path and callback from these static setters, so they
      // must be set before the activity is started.
      BCa12.setStartPath(AppSettings.loadDirectory(getApplicationContext()));
      BCa12.setFileCallback(importCallback);
      
      intent = new Intent(this, BCa12.class);
      startActivity(intent);
      break;
    case EXPORT_ACTION:
      ExportCallback exportCallback = new ExportCallback(this);

      // The prompt is two resource strings with AppState.exportDirPath placed between them.
      String exportString = getString(R.string.please_enter_the_file_name_for_exporting_warning_the_file_with_the_same_name_will_be_silently_overwritten_in_the_) + 
          AppState.exportDirPath + getString(R.string._folder_);
      InputDialog exportDialog = new InputDialog(this);
      exportDialog.setMode(DialogType.INPUT_STRING);
      exportDialog.setTitle(getString(R.string.export_to_the_file));
      exportDialog.setMessage(exportString);
      exportDialog.setOkButton(getString(R.string.ok), new ExportOkCallback(this, exportCallback));
      trackDialog(exportDialog).show(); 
      
      break;
    case EYEPIECE_ACTION:
      intent = new Intent(this, EyepieceListActivity.class);
      // Launch mode 1 opens the eyepiece list on its own; ASSIGN_ACTION instead uses mode 2 and
      // adds the scope's count and row id.
      intent.putExtra(AppConstants.EXTRA_LAUNCH_MODE, 1);
      startActivity(intent);
      
      break;
    default:
      handled = false;
      break;
    }  

    return handled;
  }

  /**
   * Looks up the record at position in list 4 before switching, so position is read for every
   * dialog type, including an unhandled one that returns false.
   */
  final boolean showInstrumentDialog(int dialogType, final int position) {
    ItemRecord record = (ItemRecord) ListRegistry.getInstance().getList(4).get(position);

    boolean handled = true;

    switch (dialogType) {
    case EDIT_ACTION:
      // The payload fields prefill the five inputs of telescope_dialog, each turned into text by
      // String.valueOf.
      editedScope = new EntryWrapper(record);

      InputDialog indputDialog = new InputDialog(this);
      indputDialog.setTitle(getString(R.string.telescope_parameters));
      indputDialog.setContentLayout(R.layout.telescope_dialog);

      EditText et = (EditText) indputDialog.findViewById(R.id.scope_name);
      et.setText(String.valueOf(editedScope.getPayload().name));

      et = (EditText) indputDialog.findViewById(R.id.scope_a);
      et.setText(String.valueOf(editedScope.getPayload().width));

      et = (EditText) indputDialog.findViewById(R.id.scope_f);
      et.setText(String.valueOf(editedScope.getPayload().height));

      et = (EditText) indputDialog.findViewById(R.id.scope_p);
      et.setText(String.valueOf(editedScope.getPayload().extra));

      et = (EditText) indputDialog.findViewById(R.id.scope_note);
      et.setText(String.valueOf(editedScope.getPayload().note));

      int rowId = editedScope.getPayload().rowId;
      // The save callback receives the dialog and the payload's rowId, not the wrapper itself.
      indputDialog.setOkButton(getString(R.string.save), new ScopeSaveCallback(this, indputDialog, rowId));
      indputDialog.setCancelText(getString(R.string.cancel));
      trackDialog(indputDialog).show();

      break;
    case DELETE_ACTION:
      InputDialog removeScopeDialog = new InputDialog(this);
      removeScopeDialog.setTitle(getString(R.string.warning));
      removeScopeDialog.setMessage(getString(R.string.do_you_want_to_remove_this_instrument_));
      // The delete confirmation passes both the record and its list position to the OK callback.
      removeScopeDialog.setOkButton(getString(R.string.ok), new RecordSaveCallback(this, record, position));
      removeScopeDialog.setCancelText(getString(R.string.cancel));
      
      trackDialog(removeScopeDialog).show();

      break;
    case REMOVE_ALL_ACTION:
      InputDialog removeAllScopesDialog = new InputDialog(this);
      removeAllScopesDialog.setTitle(getString(R.string.warning));
      removeAllScopesDialog.setMessage(getString(R.string.do_you_want_to_remove_all_of_your_instruments_));
      removeAllScopesDialog.setOkButton(getString(R.string.ok), new ClearDataListener(this));
      removeAllScopesDialog.setCancelText(getString(R.string.cancel));
      
      trackDialog(removeAllScopesDialog).show();

      break;
    case ASSIGN_ACTION:
      Intent intent = new Intent(this, EyepieceListActivity.class);
      intent.putExtra(AppConstants.EXTRA_LAUNCH_MODE, 2);
      intent.putExtra(ItemRecord.keyCount, record.count);
      intent.putExtra(ItemRecord.keyId, record.rowId);
      // The result returns to onActivityResult under ASSIGN_ACTION.
      startActivityForResult(intent, ASSIGN_ACTION);
      break;
    default:
      handled = false;
    }

    return handled;
  }

  /**
   * Only redraws the adapter from list 4's current contents; unlike registerLocalReceiver it
   * neither reloads nor re-sorts.
   */
  final void unregisterLocalReceiver() {
    listAdapter.notifyDataSetChanged();
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    SortableList sl = ListRegistry.getInstance().getList(4); 
    ItemRecord record = (ItemRecord) sl.get(position);

    if (pickMode) {
      Intent returnIntent = new Intent();
      returnIntent.putExtra(AppConstants.EXTRA_TELESCOPE, record.describe(getApplicationContext()));
      setResult(RESULT_OK, returnIntent);     
      finish();
    } else {
      // Outside pick mode the tapped record becomes the current item and only its row's checkbox
      // is left checked.
      AppSettings.setCurrentItem(record);
      
      ViewGroup listView = (ViewGroup) findViewById(R.id.teleMain);
      // Clearing comes before checking the tapped row's box, so a box under teleMain is not
      // unchecked right after being set.
      clearChecks(listView);

      CheckBox cb = (CheckBox) v.findViewById(R.id.scope_selected);
      cb.setChecked(true);
      
      AppSettings.setPref(AppConstants.SCOPE_SELECTED, true, this);
    }
  }

  /**
   * Walks the view tree depth-first by casting: a child that is a CheckBox is unchecked; otherwise
   * the failed cast sends it to a recursive call as a ViewGroup, and a view that is neither is
   * skipped by the inner catch.
   */
  private void clearChecks(ViewGroup listView) {
    View child = null;
    int i = 0;
    for (i = 0; i < listView.getChildCount(); i++) {      
      try {
        child = listView.getChildAt(i);
        CheckBox cb = (CheckBox) child;
        cb.setChecked(false);
      } catch (Exception e1) {
        try {
          clearChecks((ViewGroup) child);
        } catch (Exception e2) {
          // can ignore
        }
      }
    }   
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = true;
    
    // The menu key shows importExportMenu, which registerRefreshReceiver creates, anchored on
    // menuAnchor; back finishes directly, and any other key goes to the superclass.
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      importExportMenu.show(menuAnchor);
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    
    return handled;
  }
  
  /**
   * Builds the four-column import/export popup with export, import and eyepieces database entries;
   * icons come from the am_ set on small screens and the ram_ set on large ones.
   */
  final void registerRefreshReceiver() {
    boolean smallScreen = !largeScreen;

    importExportMenu = new PopupMenu(this, new ResultForwarder2(this), getLayoutInflater());
    importExportMenu.setCancelable(true);
    importExportMenu.setColumns(4);
    importExportMenu.setLandscapeColumns(4);
    importExportMenu.setColorScheme(largeScreen, AppSettings.isAmoledMode());
    
    // Converts the pixel dimension to density-independent units: 24 px at density 2.0 gives 12,
    // and since the cast truncates, 25 px also gives 12.
    int textPixels = (int) (getResources().getDimension(R.dimen.text_size_small) / getResources().getDisplayMetrics().density);
    importExportMenu.setTextSize(textPixels);
    
    ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
    
    MenuItem2 item1 = new MenuItem2(EXPORT_ACTION, getString(R.string.export), smallScreen ? R.drawable.am_load : R.drawable.ram_load, true);
    MenuItem2 item2 = new MenuItem2(IMPORT_ACTION, getString(R.string.import2), smallScreen ? R.drawable.am_save : R.drawable.ram_save, true);
    MenuItem2 item3 = new MenuItem2(EYEPIECE_ACTION, getString(R.string.eyepieces_db), smallScreen ? R.drawable.am_db : R.drawable.ram_db, true);

    items.add(item1);
    items.add(item2);
    items.add(item3);
    
    // setItems runs only when the new menu reports hidden; otherwise the method returns and the
    // menu gets none of these items.
    if (!importExportMenu.isHidden())
      return;

    try {
      importExportMenu.setItems(items);
    } catch (Exception e) {
      // A setItems failure is shown as a short timed message of ERROR_TAG plus the exception
      // message.
      InputDialog.createTimedDialog(TelescopeActivity.this, ERROR_TAG + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Builds the one-column, centered per-row popup with edit, assign eyepieces, remove and remove
   * all, each without an icon (0), then attaches the long-click listener to the list.
   */
  final void unregisterRefreshReceiver() {
    itemMenu = new PopupMenu(this, new ForwardingListener(this), getLayoutInflater());
    itemMenu.setCancelable(true);
    itemMenu.setColumns(1);
    itemMenu.setLandscapeColumns(1);
    itemMenu.setColorScheme(largeScreen, AppSettings.isAmoledMode());

    int textPixels = (int) (getResources().getDimension(R.dimen.table_main_text_size) / getResources().getDisplayMetrics().density);

    itemMenu.setTextSize(textPixels);
    itemMenu.setCentered();

    ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();

    MenuItem2 item1 = new MenuItem2(EDIT_ACTION, getString(R.string.edit), 0, true);
    MenuItem2 item2 = new MenuItem2(ASSIGN_ACTION, getString(R.string.assign_eyepieces), 0, true);
    MenuItem2 item3 = new MenuItem2(DELETE_ACTION, getString(R.string.remove), 0, true);
    MenuItem2 item4 = new MenuItem2(REMOVE_ALL_ACTION, getString(R.string.remove_all), 0, true);

    items.add(item1);
    items.add(item2);
    items.add(item3);
    items.add(item4);

    if (itemMenu.isHidden()) {
      try {
        itemMenu.setItems(items);
      } catch (Exception e) {
        InputDialog.createTimedDialog(TelescopeActivity.this, ERROR_PREFIX + e.getMessage(),  Toast.LENGTH_SHORT).show();   
      }
    }

    // The listener is attached even when setItems failed or was skipped.
    getListView().setOnItemLongClickListener(new ScopeLongClickListener(this));
  }

  @Override
  protected void onDestroy() {
    // Both dismissals share one try, so if the first throws, for example because importExportMenu
    // was never built, itemMenu is not dismissed.
    try {
      importExportMenu.dismiss();
      itemMenu.dismiss();
    } catch (Exception e) {
      // can ignore
    }

    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
    case ASSIGN_ACTION:
      // Only an OK result from the eyepiece assignment triggers a refresh, by sending empty
      // message 0; other request codes and results are ignored.
      if (resultCode == RESULT_OK && refreshHandler != null) {
        refreshHandler.sendEmptyMessage(0);
      }

      break;
    }
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Touches that no view consumes reach the gesture detector, which calls onDown and onFling
    // below.
    return this.gestureDetector.onTouchEvent(event);
  }
  
  @Override
  public boolean onDown(MotionEvent e) {
    return true;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    boolean handled = true;
    
    // Either event can be null; such a fling is reported as unhandled.
    if (e1 == null || e2 == null) {
      return false;
    }

    // Both deltas are start minus end, so positive deltaY means the finger moved up and positive
    // deltaX means it moved left; velocity is not used.
    float deltaY = e1.getRawY() - e2.getRawY();
    float deltaX = e1.getRawX() - e2.getRawX();
        
    // Vertical is tested first: with a threshold of 100, a swipe from (500, 800) to (300, 600) has
    // both deltas at 200 and opens the menu rather than going back.
    if (deltaY > AppState.flingThreshold) {
      // A synthesized down/up pair goes through dispatchKeyEvent, so onKeyDown handles the key as
      // if it were pressed.
      super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
      super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    } else if (deltaX > AppState.flingThreshold) {
      super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    } else {
      handled = false;
    }

    return handled;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    // ignore
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {
    // ignore
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }
}
