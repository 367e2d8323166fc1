package com.fendavel.dsoplannerfree;

import java.io.File;

class FileLoadCallback implements StringCallback {
    final FileOpenHandler owner;
    final File file;

    FileLoadCallback(FileOpenHandler fileOpenHandler, File file) {
        this.owner = fileOpenHandler;
        this.file = file;
    }

    @Override
    public void onResult(String s) {
        // Ignores the string and imports the stored file on the calling thread, with header
        // skipping off.
        new FileImportRunnable(owner.activity, false, file).run();
    }
}
