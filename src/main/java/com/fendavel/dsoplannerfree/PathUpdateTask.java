/*
 * Runnable that passes the file's absolute path to startWithMessage on the stored
 * ViewDatabaseActivity when it runs.
 */
package com.fendavel.dsoplannerfree;

import java.io.File;

class PathUpdateTask implements Runnable
{
    final ViewDatabaseActivity owner;
    final File file;

    PathUpdateTask(ViewDatabaseActivity activity, File f)
    {
        owner = activity;
        file = f;
    }

    @Override
    public void run()
    {
        owner.startWithMessage(file.getAbsolutePath());
    }
}
