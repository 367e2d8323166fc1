/*
 * Handles a number chosen in a sky display option dialog. Option 2 applies the download setting
 * fixed at construction, option 3 flips the DSS flag, and other accepted numbers ask for
 * confirmation before ReticleActionListener acts on them. A result of -1 from parseClamped ends
 * handling with no change.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;

class SkyOptionCallback implements ValueListener {
    final SkyActivity activity;
    final boolean download;
    final InputDialog request;

    SkyOptionCallback(SkyActivity activity, boolean download, InputDialog request) {
        this.activity = activity;
        this.download = download;
        this.request = request;
    }

    @Override
    public void onValue(String value) {
        // Only -1 is ignored, and every other result selects one of the branches below.
        int num = AppSettings.parseClamped(value, -1, -2, 1000);
        if (num == -1) {
            return;
        }
        if (num == 2) {
            AppSettings.setDownloadEnabled( download );
            activity.skyView.loadDisplayOptions();
            if (download) {
                // A SkyCache request for the captured view state is made only when the field of
                // view is at most 5.1. Wider views just reload their options.
                if (CelestialPoint.getFov() <= 5.1) {
                    PointRequest state = SkyView.captureViewState();
                    SkyCache.getInstance().request(state, activity.skyView, activity.mainHandler);
                }

            } else {
                // When download is disabled, the view only redraws with the reloaded options.
                activity.skyView.invalidate();
            }

        } else if (num == 3) {
            // Option 3 flips the DSS contours.
            AppSettings.setDssFlag(!AppSettings.isDssFlag());
            // Options are reloaded before invalidating so the redraw uses the flipped flag.
            activity.skyView.loadDisplayOptions();
            activity.skyView.invalidate();
        } else {
            // Any other number leads here. Back is blocked, so the user must press OK or Cancel,
            // and OK hands both num and the raw text to ReticleActionListener.
            InputDialog d = new InputDialog(activity);
            d.setTitle(activity.getString(R.string.please_confirm));
            d.setMessage(activity.getString(R.string.the_download_is_about_to_start_));
            d.setBackBlocked(true);
            d.setOkButton(activity.getString(R.string.ok), new ReticleActionListener(this, num, value));
            d.setCancelButton(activity.getString(R.string.cancel), new DismissDialogCallback(this));
            activity.trackDialog((Dialog) d).show();
        }
    }
}
