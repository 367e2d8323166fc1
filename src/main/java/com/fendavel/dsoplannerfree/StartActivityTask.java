/*
 * Prepares and launches the file browser: the start directory and a FileSelectionHandler are set
 * on BCa12 before startActivity, so they are already in place when the activity starts, and a
 * chosen file becomes the user horizon name, which is then reloaded.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;

class StartActivityTask implements Runnable
{
    final ImportClickListener listener;

    StartActivityTask(ImportClickListener owner)
    {
        listener = owner;
    }

    @Override
    public void run()
    {
        FileSelectionHandler callback = new FileSelectionHandler(this);

        String initPath = AppSettings.loadDirectory(listener.settings.getApplicationContext());

        BCa12.setStartPath(initPath);
        BCa12.setFileCallback(callback);

        Intent intent = new Intent(listener.settings, BCa12.class);
        listener.settings.startActivity(intent);
    }
}
