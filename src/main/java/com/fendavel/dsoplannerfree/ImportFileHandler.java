/*
 * Imports item records from a chosen file: it parses them into an ObjectListStore, inserts each
 * record into the DsoDatabase and then signals the activity's refresh handler.
 */
package com.fendavel.dsoplannerfree;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class ImportFileHandler implements FileCallback {
    final TelescopeActivity activity;

    ImportFileHandler(TelescopeActivity telescopeactivity) {
        activity = telescopeactivity;
    }

    @Override
    public void onFile(File file) {
        SortableList importer = new ObjectListStore("", ItemRecord.class);
        FileInputStream input;
        try {
            input = new FileInputStream(file);
            PropertyStreamReader reader = new PropertyStreamReader(input);
            // Parse errors are shown but do not stop the import; whatever records did load are
            // still inserted.
            ErrorLog errors = importer.load(reader);
            if (errors.hasErrors()) {
                errors.showDialog(activity);
            }
        } catch (IOException e) {
            new ErrorLog(2, "").showErrorDialog(activity);
            return;
        }
        DsoDatabase database = new DsoDatabase();
        database.open();
        for (ItemRecord record : (Iterable<ItemRecord>) importer) {
            database.insert(record);
        }
        database.close();
        // Empty message 0 is sent only after the database is closed, so the refresh sees every
        // inserted record.
        activity.refreshHandler.sendEmptyMessage(0);
    }
}
