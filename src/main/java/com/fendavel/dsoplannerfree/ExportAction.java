/*
 * Writes the note list to a file in the export directory, named by the last dialog input, then
 * shows a dialog saying whether the export succeeded.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;

import java.io.FileOutputStream;

class ExportAction implements Runnable
{
    final NoteListActivity activity;

    ExportAction(NoteListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        boolean result = false;
        try
        {
            if (!StringDecoder.hasPermission(1))
            {
                // Without permission 1 it asks for it and returns without writing or showing any
                // result dialog.
                StringDecoder.requestPermission(1, activity);
                return;
            }
            FileOutputStream filestream = new FileOutputStream(AppState.exportDirPath + InputDialog.getLastInput());
            QueryStreamWriter writer = new QueryStreamWriter(filestream);
            result = activity.noteList.save(writer);
        }
        catch (Throwable throwable) { }
        String msg;
        if (!result)
            msg = activity.getString(R.string.export_error_);
        else
            msg = activity.getString(R.string.export_successfull_);
        activity.trackDialog(InputDialog.createDialog((Context) activity, msg)).show();
    }
}
