/*
 * When run, calls StringDecoder.showExportDialog with the owner of the click listener given at
 * construction.
 */
package com.fendavel.dsoplannerfree;

class ExportRunnable implements Runnable {
    final OverwriteDatabasesClickListener clickListener;

    ExportRunnable(OverwriteDatabasesClickListener listener) {
        clickListener = listener;
    }

    public void run() {
        StringDecoder.showExportDialog(clickListener.owner);

    }
}
