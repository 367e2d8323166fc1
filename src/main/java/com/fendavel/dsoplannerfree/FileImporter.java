/*
 * Imports user objects from a chosen file: the file is parsed into a temporary ObjectListStore,
 * each parsed UserObject is inserted into a LocationStore, and the activity list is refreshed.
 */
package com.fendavel.dsoplannerfree;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class FileImporter implements FileCallback {
    final EyepieceListActivity activity;

    FileImporter(EyepieceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFile(File file) {

        // Pending selection changes are saved before parsing, so an unreadable file still reaches
        // refresh, with nothing inserted.
        activity.saveIfDirty();
        SortableList capturedObjects = new ObjectListStore("",
                UserObject.class);
        try {
            ErrorLog err = capturedObjects.load(new PropertyStreamReader(
                    new FileInputStream(file)));

            // Parse errors are shown, but the entries that did load are still inserted below.
            if (err.hasErrors()) {

                err.showDialog(activity);
            }
        } catch (IOException err) {
            // A read failure shows error code 2 and refreshes without inserting anything.
            new ErrorLog(2, "").showErrorDialog(activity);
            activity.refresh();
            return;
        }

        LocationStore ls = new LocationStore();
        ls.open();
        for (UserObject report : (Iterable<UserObject>) capturedObjects) {

            ls.insertLocation(report);
        }
        ls.close();
        activity.refresh();

    }
}
