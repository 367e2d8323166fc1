/*
 * Opens the chosen file, wraps it in the parser that matches the listener's type, and hands that
 * parser to the import activity. A parser is built only for types 0, 1 and 2; any other type opens
 * no stream and changes nothing. Once a parser is ready, the activity shows indeterminate
 * progress, is marked as importing, and receives an ImportTask posted to its updateHandler.
 */
package com.fendavel.dsoplannerfree;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class FileImportRunnable implements Runnable {
    final ImportFileListener source;
    final File file;
    boolean skipHeader;

    public FileImportRunnable(ImportFileListener importFileListener, boolean skipHeader, File file) {
        this.source = importFileListener;
        this.file = file;
        this.skipHeader = skipHeader;
    }

    @Override
    public void run() {
        // If opening the file throws IOException, the stream is closed and the user is told,
        // before any progress or running state changes.
        FileInputStream in = null;
        try {
            DataSource parser = null;

            switch (source.type) {
                case 0:
                    in = new FileInputStream(file);
                    TypedValueReader typedParser = new TypedValueReader(in);
                    parser = typedParser;
                    // Only the type 0 reader honors skipHeader, and an IOException while skipping
                    // is handled like a failure to open.
                    if (skipHeader) {
                        typedParser.skipHeaderRow();
                    }
                    break;
                case 1:
                    in = new FileInputStream(file);
                    // Types 1 and 2 read text through a BufferedReader and are also given the
                    // activity.
                    parser = new RecordReader(new BufferedReader(new InputStreamReader(in)), this.source.activity);
                    break;
                case 2:
                    in = new FileInputStream(file);
                    parser = new CsvFileParser(new BufferedReader(new InputStreamReader(in)), this.source.activity);
                    break;
            }

            if (parser != null) {
                this.source.activity.setProgressBarIndeterminateVisibility(true);
                this.source.activity.setImportRunning(true);
                this.source.activity.updateHandler.post(new ImportTask(this, parser));

                // Only an empty list name is replaced by the file name, so a list that already has
                // a name keeps it.
                if ("".equals(this.source.activity.currentListName())) {
                    this.source.activity.setListName(file.getName());
                }
            }

        } catch (IOException e) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // Nothing more to release
                }
            }
            // Error dialog code 2 is shown on the activity after the stream is closed.
            new ErrorLog(2, "").showErrorDialog(this.source.activity);
        }
    }
}
