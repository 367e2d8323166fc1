package com.fendavel.dsoplannerfree;

import java.io.File;

class FileLoadCallback implements ValueListener {
    final ImportFileListener owner;
    final File file;

    FileLoadCallback(ImportFileListener fileOpenHandler, File file) {
        this.owner = fileOpenHandler;
        this.file = file;
    }

    @Override
    public void onValue(String s) {
        // Ignores the string and imports the stored file on the calling thread, with header
        // skipping off.
        new FileImportRunnable(owner, false, file).run();
    }
}
