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

        // The list is cleared before parsing, so an unreadable file still reaches reloadList, with
        // nothing inserted.
        activity.clearList();
        SortableList capturedObjects = new ObjectListStore("",
                CatalogRecord.class);
        try {
            ErrorLog err = capturedObjects.parse(new SourceReader(
                    new FileInputStream(file)));

            // Parse errors are shown to the user, but the records that did parse are still
            // inserted below.
            if (err.hasErrors()) {

                err.showDialog(activity);
            }
        } catch (IOException err) {

        }

        LocationStore ls = new LocationStore();
        ls.open();
        for (CatalogRecord report : (Iterable<CatalogRecord>) capturedObjects) {

            ls.insertLocation(report);
        }
        ls.close();
        activity.reloadList();

    }
}
