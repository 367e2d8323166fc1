package com.fendavel.dsoplannerfree;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import android.widget.Toast;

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
            ErrorLog errors = importer.load(reader);
            if (errors.hasErrors()) {
                errors.showDialog(activity);
            }
        } catch (IOException e) {
            Toast.makeText(activity, "Unable to read file: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        DsoDatabase database = new DsoDatabase();
        database.open();
        for (ItemRecord record : (Iterable<ItemRecord>) importer) {
            database.insert(record);
        }
        database.close();
        activity.refreshHandler.sendEmptyMessage(0);
    }
}
