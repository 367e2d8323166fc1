package com.fendavel.dsoplannerfree;

import java.io.File;

class FileLoadCallback implements Runnable {
    final ImportFileListener owner;
    final File file;

    FileLoadCallback(ImportFileListener fileOpenHandler, File file) {
        this.owner = fileOpenHandler;
        this.file = file;
    }

    @Override
    public void run() {
        // Imports the stored file on the calling thread, with header skipping off.
        new FileImportRunnable(owner, false, file).run();
    }
}
