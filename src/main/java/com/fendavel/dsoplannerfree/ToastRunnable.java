package com.fendavel.dsoplannerfree;

/**
 * Shows the stored message as a toast, using the context from AppState.
 */
class ToastRunnable implements Runnable {
    final DownloadTask owner;
    final String message;

    ToastRunnable(DownloadTask downloadTask, String s) {
        this.owner = downloadTask;
        this.message = s;
    }

    @Override
    public void run() {
        InputDialog.makeToast(message, AppState.getContext()).show();
    }
}
