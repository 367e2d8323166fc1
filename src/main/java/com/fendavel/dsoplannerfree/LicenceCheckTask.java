package com.fendavel.dsoplannerfree;

class LicenceCheckTask implements Runnable {
    final DownloadTask callback;
    final DownloadActivity activity;

    LicenceCheckTask(DownloadActivity activity, DownloadTask callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The spinner is stored on the activity before trackDialog receives it. The callback
        // runs only after that call returns.
        activity.dialog = InputDialog.createCancelableSpinner(activity,
                activity.getString(R.string.licence_check_in_progress_please_wait)).showAndReturn();
        activity.trackDialog(activity.dialog);
        callback.onFinished();
    }
}
