/*
 * Robolectric tests for the full-screen text editor and for the note editor's place insertion,
 * driven through their dialogs. finish opens a TextEditActivity on "seen at 22h", types into its
 * latest InputDialog, presses save or cancel, and returns the result Intent that the first test
 * reads. The second test walks the note editor's menus into the locations list, builds that screen
 * from the captured intent, clicks a row, and feeds the result back to check the note's text.
 */
package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Notes N5: a saved place goes into a note; N7: the full-screen text editor returns the edited text on save and the original on cancel. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Any button value other than "save" presses cancel. Both outcomes must finish with RESULT_OK,
     * so only the text extra separates them: cancel after typing "discarded" still returns "seen
     * at 22h".
     */
    private static Intent finish(String button, String typed) {
        Intent start = new Intent().putExtra(TextEditActivity.EXTRA_TEXT, "seen at 22h");
        TextEditActivity editor = Robolectric.buildActivity(TextEditActivity.class, start).setup().get();
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.inputView.setText(typed);
        // The button is matched by its label read from resources, so it keeps working if the save
        // or cancel wording changes.
        View press = SelectionTest.findText(dialog.getWindow().getDecorView(), editor.getString(
                "save".equals(button) ? R.string.save : R.string.cancel));
        press.performClick();
        assertEquals(true, editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        return shadowOf(editor).getResultIntent();
    }

    @Test
    public void textEditorReturnsEditedTextOrTheOriginal() {
        assertEquals("faint, averted vision", finish("save", "faint, averted vision")
                .getStringExtra(TextEditActivity.EXTRA_TEXT));
        assertEquals("seen at 22h", finish("cancel", "discarded")
                .getStringExtra(TextEditActivity.EXTRA_TEXT));
    }

    /**
     * Clicks the item labelled with the given string in the newest dialog. It then idles the main
     * looper so the work the click posts, such as the next dialog, exists before the next choose
     * call.
     */
    private static void choose(Activity a, int item) {
        SelectionTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(item)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedPlacePickedInTheEditorIsInsertedAsLongitudeThenLatitude() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteEditActivity.class)
                .putExtra(NoteEditActivity.EXTRA_BUNDLE, new NoteData(null, 1700000000000L, "seen").toBundle());
        NoteEditActivity editor = SmallScreensTest.start(NoteEditActivity.class, intent);
        // a place saved as the location settings save it: name, latitude, longitude
        ListRegistry.getInstance().getList(7).addAll(new CollectionIterable(java.util.Arrays.asList(new ShotRecord("Paris", 48.8566, 2.3522))));
        editor.findViewById(R.id.comment_time_btn).performClick();
        choose(editor, R.string.insert_observatory_data);
        choose(editor, R.string.select_from_user_locations);
        // Robolectric only records the request to start the locations list. The test builds that
        // screen from the recorded intent and later passes its result to receiveResult by hand.
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        LocationsListActivity list = Robolectric.buildActivity(LocationsListActivity.class, open).setup().get();
        ListView view = list.getListView();
        // The last row is the one clicked, where the Paris entry added above is expected.
        shadowOf(view).performItemClick(view.getAdapter().getCount() - 1);
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // The place is written longitude first. 2.3522° gives 2° and 0.3522×60 = 21.13', shown as
        // E02°21.1'; 48.8566° gives 48° and 0.8566×60 = 51.40', shown as N48°51.4'. It is appended
        // on a new line after the note's "seen".
        assertEquals("seen\n[" + editor.getString(R.string.location2) + " E02\u00b021.1' N48\u00b051.4']", editor.noteEdit.getText().toString());
    }
}
