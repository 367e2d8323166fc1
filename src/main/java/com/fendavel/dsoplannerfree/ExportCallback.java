package com.fendavel.dsoplannerfree;

import android.content.Context;

import java.io.FileOutputStream;

// Exports catalog 4 to a file and shows whether it succeeded
class ExportCallback implements Runnable {

    final TelescopeActivity activity;

    ExportCallback(TelescopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(){
        // Without permission 1 it only requests the permission and returns without a dialog, so
        // the export must run again after the grant.
        boolean success = false;
        try {
            if (!StringDecoder.hasPermission(1)) {
                StringDecoder.requestPermission(1, activity);
                return;
            }
            // The file name is the last dialog input appended to exportDir.
            String name = InputDialog.getLastInput();
            //create writer
            QueryStreamWriter writer = new QueryStreamWriter(new FileOutputStream(AppState.exportDirPath + name));
            final ListRegistry sl = ListRegistry.getInstance();
            // The outcome is whatever save reports.
            success = sl.getList(4).save(writer);

        } catch (Throwable t) {
            // Any failure is reported as an export error below
        }
        String dialogText;
        if (!success)
            dialogText = activity.getString(R.string.export_error);
        else
            dialogText = activity.getString(R.string.export_successfull_);
        // The dialog is registered with the activity before it is shown.
        activity.trackDialog(InputDialog.createDialog((Context) activity, dialogText)).show();
    }
}
