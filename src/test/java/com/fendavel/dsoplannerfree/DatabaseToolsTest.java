package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Database tools D1: the manager lists the registered databases and a tap opens the viewer. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseToolsTest {

    @Test
    public void managerListsTheCatalogAndOpensTheViewer() {
        DatabaseManagerActivity manager = Robolectric.buildActivity(DatabaseManagerActivity.class, new Intent()).setup().get();
        SelectionTest.idle();
        SortableList databases = ListRegistry.getInstance().getList(2);
        assertEquals(Math.min(5, databases.size()), manager.getListView().getAdapter().getCount());
        manager.getListView().measure(0, 0);
        manager.getListView().layout(0, 0, 480, 800);
        TextView row = manager.getListView().getChildAt(0).findViewById(R.id.dm_text);
        assertEquals(((FileEntry) databases.get(0)).title, row.getText().toString());
        manager.getListView().performItemClick(null, 0, 0);
        assertEquals(ViewDatabaseActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }
}
