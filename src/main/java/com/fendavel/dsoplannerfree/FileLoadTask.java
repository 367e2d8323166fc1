/*
 * Loads list 7 from a file, saves it through DatabaseInitializer, shows any errors and refreshes
 * the host's list adapter.
 */
package com.fendavel.dsoplannerfree;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class FileLoadTask implements Runnable
{
    final LocationsListActivity host;
    final File file;

    FileLoadTask(LocationsListActivity activity, File file1)
    {
        host = activity;
        file = file1;
    }

    public void run()
    {
    	SortableList s = ListRegistry.getInstance().getList(7);
        ErrorLog errorLog = new ErrorLog();
        try
        {
            FileInputStream fileinputstream = new FileInputStream(file);
            errorLog = s.load(new PropertyStreamReader(fileinputstream));
        }
        catch(IOException ioexception)
        {
            // A missing or unreadable file is recorded as a StoreError with code 2. The list is
            // still saved and the adapter refreshed afterwards.
            errorLog.addError(new StoreError(2, ""));
        }
        new DatabaseInitializer(host).saveList(7);
        if(errorLog.hasErrors())
            errorLog.showDialog(host);
        host.locationStore.notifyDataSetChanged();
    }
}
