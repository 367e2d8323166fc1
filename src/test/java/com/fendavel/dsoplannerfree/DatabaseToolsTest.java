/*
 * Robolectric tests for two database screens: the manager that lists the registered databases, and
 * the form that adds fields to a new one. The first test compares the manager's rows with registry
 * list 2 and checks which activity a tap on the first row starts. The second seeds the fields
 * preference, adds two rows, gives the first a name and the type "real", and deletes the second.
 * It then expects the saved options to map the name to 2.
 */
package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Database tools D1: the manager lists the registered databases and a tap opens the viewer. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseToolsTest {

    @Test
    public void managerListsTheCatalogAndOpensTheViewer() {
        DatabaseManagerActivity manager = Robolectric.buildActivity(DatabaseManagerActivity.class, new Intent()).setup().get();
        SelectionTest.idle();
        SortableList databases = ListRegistry.getInstance().getList(2);
        // The row count is expected to be capped at five: with three registered databases it must
        // be 3, with eight it must be 5.
        assertEquals(Math.min(5, databases.size()), manager.getListView().getAdapter().getCount());
        // A ListView creates child views only when it is measured and laid out, so without these
        // two calls getChildAt(0) would return null.
        manager.getListView().measure(0, 0);
        manager.getListView().layout(0, 0, 480, 800);
        TextView row = manager.getListView().getChildAt(0).findViewById(R.id.dm_text);
        assertEquals(((FileEntry) databases.get(0)).title, row.getText().toString());
        // The view argument may be null because only the position (0) and id (0) are used to find
        // the item.
        manager.getListView().performItemClick(null, 0, 0);
        assertEquals(ViewDatabaseActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }

    /** D1 new database: the field-type dialog offers the types; the picked one is saved with the field, "Delete" drops a row. */
    @Test
    public void fieldTypeDialogOffersTheTypes() {
        // The preference is written before the activity is built, so anything the activity reads
        // from it while being created sees this value.
        AppSettings.setPref(AppConstants.ADD_FIELDS_PREF_KEY, "doubles", RuntimeEnvironment.getApplication());
        AddFieldsActivity fields = Robolectric.buildActivity(AddFieldsActivity.class, new Intent()).setup().get();
        fields.findViewById(R.id.fsa_btn).performClick();
        fields.findViewById(R.id.fsa_btn).performClick();
        // keySet and values of the same unchanged map iterate in matching order, so index 0 of
        // this list and of the values list belong to the same row.
        List<Button> types = new ArrayList<>(fields.fieldTexts.keySet());
        new ArrayList<>(fields.fieldTexts.values()).get(0).setText("sep");
        types.get(0).performClick();
        SelectionTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "real").performClick();
        assertEquals("real", types.get(0).getText().toString());
        types.get(1).performClick();
        SelectionTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bnd_ok).performClick();
        // Two rows were added and one deleted, leaving exactly one.
        assertEquals(1, fields.fieldTexts.size());
        fields.findViewById(R.id.fsa_ok_btn).performClick();
        // After OK the options map holds the typed name "sep", and the chosen "real" is stored as
        // type code 2.
        assertEquals(2, fields.options.getMap().get("sep"));
    }
}
