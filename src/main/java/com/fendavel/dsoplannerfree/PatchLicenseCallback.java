/*
 * Handles the result of a license check for an ExpansionPatchTask. On a response with the expected
 * sig, it reads a patch string from slot 1 of the owner's skyFrame and, if it has at least 10
 * characters, sets it as the download URI and starts the download. Otherwise, and in both failure
 * callbacks, it posts a message. Each of the three callbacks then runs the owner's callback, if
 * set, and sends message 2 to the owner's handler.
 */
package com.fendavel.dsoplannerfree;

class PatchLicenseCallback implements com.fendavel.dsoplannerfree.licensing.ResponseCallback {

    final ExpansionPatchTask owner;

    PatchLicenseCallback(ExpansionPatchTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(int code, double sig) {
        // Any sig other than this exact constant is reported as a connection failure.
        if (sig != 3.1415926536) {
            String msg = AppState.getContext().getString(R.string.can_not_connect_to_the_server_please_try_again_);
            owner.postMessage(msg);
        } else {
            // The slot is opened before the read and closed straight after it.
            owner.skyFrame.open(1);
            String patch = owner.skyFrame.readString(1);
            owner.skyFrame.close(1);

            // A null or shorter string is reported as a connection failure rather than used as a
            // URI.
            if (patch != null && patch.length() >= 10) {
                owner.url = patch;
                owner.setUri(owner.url);

                long id = owner.start();
                // Only an id other than -1 is recorded in pendingDownloads, with the value 8.
                if (id != -1)
                    DownloadCompleteReceiver.pendingDownloads.put(id, 8);

            } else {
                String msg = AppState.getContext().getString(R.string.can_not_connect_to_the_server_please_try_again_);
                owner.postMessage(msg);
            }
        }

        // Runs whatever the outcome, after the message or download start.
        if (owner.callback != null)
            owner.callback.execute();

        owner.handler.sendEmptyMessage(2);
    }

    @Override
    public void onFailure(int c, double v) {
        // Code 199 reports a connection problem; every other code reports an unlicensed app.
        if (c == 199) {
            String msg = AppState.getContext().getString(R.string.can_not_connect_to_the_server_please_try_again_);
            owner.postMessage(msg);

        } else {
            String msg = AppState.getContext().getString(R.string.the_application_is_not_licenced_);
            owner.postMessage(msg);
        }

        if (owner.callback != null)
            owner.callback.execute();

        owner.handler.sendEmptyMessage(2);
    }

    @Override
    public void onError(int code) {
        String msg = AppState.getContext().getString(R.string.can_not_connect_to_the_server_please_try_again_);
        owner.postMessage(msg);

        if (owner.callback != null)
            owner.callback.execute();

        owner.handler.sendEmptyMessage(2);
    }
}
