package com.fendavel.dsoplannerfree;

import java.io.File;

class FileSelectionHandler implements FileCallback
{

    /**
     * Instantiates a new file selection handler.
     *
     * @param owner the start activity task
     */
    FileSelectionHandler(StartActivityTask owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see com.fendavel.dsoplannerfree.FileCallback#onFile(java.io.File)
     */
    @Override
    public void onFile(File file)
    {
        // Stores the absolute path and commits it at once.
        AppSettings.setUhorName(file.getAbsolutePath());
        AppSettings.reloadUserHorizon();
    }

    final StartActivityTask owner;
}
