/*
 * Receives the outcome of a license check for an ExpansionDownloader. On a response carrying the
 * expected value, it reads a string from slot 0 of the owner's skyFrame. If that string is long
 * enough, it becomes the download URI, the download starts, and its id is recorded as pending.
 * Every other outcome posts an error message. All three callbacks finish by dismissing any
 * progress dialog and sending message 2 to the owner's handler.
 */
package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.licensing.ResponseCallback;

class LicenseCallback implements ResponseCallback
{
    final ExpansionDownloader owner;


    LicenseCallback(ExpansionDownloader owner)
    {
        this.owner = owner;
    }


    @Override
    public void onResponse(int uid, double magicResult)
    {
        // An exact double comparison: any value other than this constant is treated as a failed
        // response.
        if (magicResult != 3.1415926536)
        {
            String message = AppState.getContext().getString(R.string.can_not_connect_to_the_server_please_try_again_);
            owner.postMessage(message);
        }
        else
        {
            // The slot is opened, read and closed in that order, and the read needs the open
            // before it.
            owner.skyFrame.open(0);
            String license = owner.skyFrame.readString(0);
            owner.skyFrame.close(0);

            // A null string or one under 10 characters is rejected as unusable.
            if (license == null || license.length() < 10)
            {
                String message = AppState.getContext().getString(R.string.can_not_connect_to_the_server_please_try_again_);
                owner.postMessage(message);
            }
            else
            {
                owner.url = license;
                owner.setUri(owner.url);

                long id = owner.start();
                // An id of -1 is never recorded, so only started downloads enter pendingDownloads.
                if (id != -1)
                {
                    DownloadCompleteReceiver.pendingDownloads.put(id, 1);
                }
            }
        }

        if (owner.progressDialog != null)
        {
            owner.progressDialog.dismiss();
        }
        owner.handler.sendEmptyMessage(2);
    }


    @Override
    public void onFailure(int uid, double magicResult)
    {
        // uid 199 gets the connection message; any other uid gets the not-licensed message.
        if (uid == 199)
        {
            String message = AppState.getContext().getString(R.string.can_not_connect_to_the_server_please_try_again_);
            owner.postMessage(message);
        }
        else
        {
            String message = AppState.getContext().getString(R.string.the_application_is_not_licenced_);
            owner.postMessage(message);
        }

        if (owner.progressDialog != null)
        {
            owner.progressDialog.dismiss();
        }
        owner.handler.sendEmptyMessage(2);
    }


    @Override
    public void onError(int uid)
    {
        String message = AppState.getContext().getString(R.string.can_not_connect_to_the_server_please_try_again_);
        owner.postMessage(message);

        if (owner.progressDialog != null)
        {
            owner.progressDialog.dismiss();
        }
        owner.handler.sendEmptyMessage(2);
    }
}
