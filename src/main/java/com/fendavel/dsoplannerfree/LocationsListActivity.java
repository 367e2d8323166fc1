/*
 * Shows the locations list and returns the tapped row's position to the calling activity. onCreate
 * does nothing beyond calling LocationsHandler.handleMessage directly with null.
 * registerLocalReceiver builds a main popup menu with ids 1, 2, 4 and 5 (import, export, share,
 * paste), and unregisterLocalReceiver builds a remove menu with id 3; handleOption and
 * handleRemoveDialog act on those ids. Import opens a file chooser with this activity as its
 * callback, and onFile asks for confirmation before running a FileLoadTask. Upward and leftward
 * flings are turned into Menu and Back key presses.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.fendavel.dsoplannerfree.contextmenu.MenuItem2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class LocationsListActivity extends MainListActivity implements GestureDetector.OnGestureListener, FileCallback {

    /**
     * Intent extra key under which the chosen row position is returned.
     */
    public static final String EXTRA_INDEX = StringDecoder.decode("uUb", 70);

    LocationListAdapter locationStore;

    Handler handler = new LocationsHandler(this);

    GestureDetector gestureDetector = new GestureDetector(this);

    @Override
    public void onSaveInstanceState(Bundle savedInstState) {
        super.onSaveInstanceState(savedInstState);
        savedInstState.putBoolean("destroyed", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.handleMessage(null);
    }

    @Override
    public void onListItemClick(ListView arg0, View arg1, int arg2, long arg3) {
        // Returns the clicked position under EXTRA_INDEX with RESULT_OK, then closes the activity.
        Intent data = new Intent();
        data.putExtra(EXTRA_INDEX, arg2);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Handles only action 3, by showing a remove confirmation whose OK listener receives the row
     * position; any other action returns false.
     */
    final boolean handleRemoveDialog(int action, int location) {
        boolean result = false;
        switch (action) {
            case 3:
                InputDialog dlg = new InputDialog(this);
                dlg.setTitle(getString(R.string.warning));
                dlg.setMessage(getString(R.string.do_you_want_to_remove_this_item_));
                dlg.setOkButton(getString(R.string.ok), new FavoriteToggleListener(this, location));
                dlg.setCancelText(getString(R.string.cancel));
                dlg = (InputDialog) trackDialog(dlg);
                dlg.show();
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    com.fendavel.dsoplannerfree.contextmenu.PopupMenu removeMenu;

    public boolean handleOption(int selected) {
        boolean result = false;
        switch (selected) {
            case 1:
                // Import needs permission 2. Without it, the permission is requested and the
                // option still counts as handled.
                if (!StringDecoder.hasPermission(2)) {
                    StringDecoder.requestPermission(2, this);
                    result = true;
                } else {
                    // The start directory and callback are set statically before the activity
                    // starts, so the chosen file arrives in this activity's onFile.
                    BCa12.setStartPath(AppSettings.loadDirectory(getApplicationContext()));
                    BCa12.setFileCallback(this);
                    Intent fileIntent = new Intent(this, BCa12.class);
                    startActivity(fileIntent);
                    result = true;
                }
                break;
            case 2:
                // Asks for a file name; the export task is handed to the OK listener and runs only
                // from there.
                final ExportTask task = new ExportTask(this);
                InputDialog dialog = new InputDialog(this);
                dialog.setMode(DialogType.INPUT_STRING);
                dialog.setTitle(getString(R.string.export_to_the_file));
                dialog.setMessage(getString(R.string.please_enter_the_file_name_for_exporting_warning_the_file_with_the_same_name_will_be_silently_overwritten_in_the_)
                        + AppState.exportDirPath + getString(R.string._folder_));
                dialog.setOkButton(getString(R.string.ok), new RunnableCallbackListener(this, task));
                dialog = (InputDialog) trackDialog(dialog);
                dialog.show();
                result = true;
                break;
            case 4:
                // When the night warning is shown, the share is abandoned but still counts as
                // handled.
                if (AppSettings.showNightWarning(this)) {
                    result = true;
                    break;
                }
                String text = null;
                ByteArrayOutputStream stream = null;
                try {
                    stream = new ByteArrayOutputStream();
                    QueryStreamWriter writer = new QueryStreamWriter(stream, 300, new Handler());
                    // Writes list 7 into the in-memory stream. Any exception is swallowed, and
                    // whatever text was written, possibly none, is still shared.
                    ListRegistry.getInstance()
                            .getList(7)
                            .save(writer);
                } catch (Exception ex) {
                    // Do nothing
                }
                if (stream != null) {
                    text = stream.toString();
                    new ShareTextAction(this, text).execute();
                }
                result = true;
                break;
            case 5:
                // Pastes from the clipboard into the same list 7 after the confirmation text is
                // shown. This case has no break and falls into default, which only breaks.
                PasteHandler pasteHandler = new PasteHandler(this);
                ClipboardPasteAction clipAction = new ClipboardPasteAction(ListRegistry
                        .getInstance()
                        .getList(7), 0, pasteHandler, this,
                        getString(R.string.do_you_want_to_paste_into_current_locations_list_));
                clipAction.execute();
                result = true;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The Menu key opens the main menu only when AppState.usePopupMenus is set. Back finishes
        // directly. Both keys are consumed.
        if (AppState.usePopupMenus && keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu is anchored to the object-count view.
            mainMenu.show(findViewById(R.id.location_num_obj));
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    private com.fendavel.dsoplannerfree.contextmenu.PopupMenu mainMenu;

    /**
     * Builds the main menu. fns selects the am_* icons on normal screens and the ram_* icons on
     * large ones.
     */
    final void registerLocalReceiver() {
        boolean fns = !largeScreen;
        mainMenu = new com.fendavel.dsoplannerfree.contextmenu.PopupMenu(this, new ForwardingListener2(this),
                getLayoutInflater());
        mainMenu.setCancelable(true);
        mainMenu.setColumns(5);
        mainMenu.setLandscapeColumns(53);
        mainMenu.setColorScheme(largeScreen, AppSettings.isAmoledMode());
        int textSize = (int)(getResources().getDimension(R.dimen.text_size_small) / getResources().getDisplayMetrics().density);
        mainMenu.setTextSize(textSize);
        ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
        items.add(new MenuItem2(1, getString(R.string.import2), fns ? R.drawable.am_save : R.drawable.ram_save, true));
        items.add(new MenuItem2(2, getString(R.string.export), fns ? R.drawable.am_load : R.drawable.ram_load, true));
        items.add(new MenuItem2(4, getString(R.string.share), fns ? R.drawable.am_share : R.drawable.ram_share, true));
        items.add(new MenuItem2(5, getString(R.string.paste), fns ? R.drawable.am_paste : R.drawable.ram_paste, true));
        // Items are set only while the menu is hidden. A failure is shown as a short timed dialog
        // beginning with errorPrefix.
        if (mainMenu.isHidden()) {
            try {
                mainMenu.setItems(items);
            } catch (Exception ex) {
                InputDialog dialog = InputDialog.createTimedDialog(this,
                        errorPrefix + ex.getMessage(), Toast.LENGTH_SHORT);
                dialog.show();
            }
        }
    }

    /**
     * Builds the one-item remove menu and attaches a long-click listener to the list rows.
     */
    final void unregisterLocalReceiver() {
        removeMenu = new com.fendavel.dsoplannerfree.contextmenu.PopupMenu(this, new ListenerAdapter(this),
                getLayoutInflater());
        removeMenu.setCancelable(true);
        removeMenu.setColumns(1);
        removeMenu.setLandscapeColumns(1);
        removeMenu.setColorScheme(largeScreen, AppSettings.isAmoledMode());
        int textSize = (int)(getResources().getDimension(R.dimen.table_main_text_size) / getResources().getDisplayMetrics().density);
        removeMenu.setTextSize(textSize);
        removeMenu.setCentered();
        ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
        items.add(new MenuItem2(3, getString(R.string.remove), 0, true));
        if (removeMenu.isHidden()) {
            try {
                removeMenu.setItems(items);
            } catch (Exception ex) {
                InputDialog id2 = InputDialog.createTimedDialog(this,
                        errorPrefix + ex.getMessage(), Toast.LENGTH_SHORT);
                id2.show();
            }
        }
        getListView().setOnItemLongClickListener(new ItemLongClickListener2(this));
    }

    /**
     * Put before exception messages when menu items cannot be set.
     */
    private static final String errorPrefix = StringDecoder.decode("Q7T{j7DD*DJj", 34);

    @Override
    protected void onDestroy() {
        // A null menu, or an exception from the first dismiss, skips the rest. The catch ensures
        // that super.onDestroy still runs.
        try {
            mainMenu.dismiss();
            removeMenu.dismiss();
        } catch (Exception ex) {
            // Do nothing
        }
        super.onDestroy();
    }

    /**
     * Passes the FileLoadTask to a wait dialog that shows the file's absolute path, as the
     * download screen does with its tasks.
     */
    @Override
    public void onFile(File f) {
        FileLoadTask dpTask = new FileLoadTask(this, f);
        InputDialog alert = null;
        alert = InputDialog.createWaitDialog(this, getString(R.string.do_you_really_want_to_import_current_locations_list_from_)
                + f.getAbsolutePath() + "?", dpTask);
        alert = (InputDialog) trackDialog(alert);
        alert.show();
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
    public boolean onFling(MotionEvent start, MotionEvent end, float x, float y) {
        // Flings that lack either event are ignored.
        if (start == null || end == null)
            return false;
        float startY = start.getRawY();
        float startX = start.getRawX();
        float endY = end.getRawY();
        float endX = end.getRawX();
        // An upward swipe beyond AppState.flingThreshold sends a full Menu key press, and a leftward
        // one a Back press. Vertical movement is checked first, and downward or rightward swipes
        // are ignored.
        if (startY - endY > AppState.flingThreshold) {
            // The synthetic key events go through normal dispatch, so onKeyDown above handles them
            // like real key presses.
            super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        } else if (startX - endX > AppState.flingThreshold) {
            super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else
            return false;
        return true;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }
}
