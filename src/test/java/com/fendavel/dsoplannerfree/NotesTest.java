package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Notes N7: the full-screen text editor returns the edited text on save and the original on cancel. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    private static Intent finish(String button, String typed) {
        Intent start = new Intent().putExtra(TextEditActivity.EXTRA_TEXT, "seen at 22h");
        TextEditActivity editor = Robolectric.buildActivity(TextEditActivity.class, start).setup().get();
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.inputView.setText(typed);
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
}
