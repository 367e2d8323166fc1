/*
 * Turns a chosen import type string into either the free-version-limit dialog or the BCa12 file
 * picker. It first builds an ImportFileListener of that type for the picker to call back.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;

class SearchResultHandler implements ValueListener {
    final ObservationListActivity owner;

    SearchResultHandler(ObservationListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onValue(String s) {
        // The string goes through AppSettings.parseClamped with -1, -1 and 10, and a result of -1
        // ends the handler without a dialog or picker.
        int intResult = AppSettings.parseClamped(s, -1, -1, 10);

        ImportFileListener importListener = new ImportFileListener(this.owner);
        importListener.setType(intResult);

        if (intResult != -1) {
            // Types 1, 2 and 3 show a dialog instead of a file picker. Every other value,
            // including 0, sets the start path and callback and then opens BCa12.
            switch (intResult) {
                case 1:
                case 2:
                    this.owner.trackDialog(StringDecoder.buildMessageDialog(this.owner, this.owner.getString(R.string.sorry_but_you_have_reached_the_free_version_limit_would_you_like_to_open_google_play_to_purchase_dso_planner_pro_version_))).show();
                    break;
                case 3:
                    this.owner.trackDialog(StringDecoder.buildMessageDialog(this.owner, this.owner.getString(R.string.sorry_but_you_have_reached_the_free_version_limit_would_you_like_to_open_google_play_to_purchase_dso_planner_pro_version_))).show();
                    break;
                default:
                    // The start path and callback are stored on BCa12 before the activity is
                    // launched.
                    BCa12.setStartPath(AppSettings.loadDirectory(this.owner.getApplicationContext()));
                    BCa12.setFileCallback(importListener);
                    Intent intent = new Intent(owner, BCa12.class);
                    this.owner.startActivity(intent);
                    break;
            }
        }
    }
}
