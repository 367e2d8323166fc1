/*
 * Callback for a licensing response that records the outcome in the ConnectionStarter's sessionId
 * and decides what the starter's owner does next. Only one exact pair of response and id leads to
 * the owner's checks; any other response stops the starter. Errors stop it too, and failures
 * schedule another run unless the id is 199.
 */
package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.licensing.ResponseCallback;

class ResponseHandler implements ResponseCallback {
    final ConnectionStarter starter;
    private final String zeroValue;

    ResponseHandler(ConnectionStarter starter2) {
        this.starter = starter2;
        zeroValue = "0";
    }

    @Override
    public void onResponse(int id, double response) {
        // This is an exact double comparison: the response must equal the literal exactly, and the
        // id must be 789.
        if (response == 3.1415926536d && id == 789) {
            starter.sessionId = 612654;
            boolean expansionChecked = AppSettings.getPreferences(starter.owner).getBoolean(AppConstants.PREF_EXPANSION_CHECKED, false);
            boolean patchChecked = AppSettings.getPreferences(starter.owner).getBoolean(AppConstants.PREF_PATCH_CHECKED, false);
            // When both preferences are already set, message 2 is sent at once and no checks run.
            if (expansionChecked && patchChecked) {
                starter.owner.messageHandler.sendMessage(starter.owner.buildMessage(null, 2));
            } else {
                // Each missing check runs on its own, and whenever either is missing the calling
                // thread sleeps one second, ignoring any interruption.
                if (!expansionChecked) {
                    starter.owner.checkExpansionStatus(starter.owner.messageHandler);
                }
                try {
                    Thread.sleep(1000L);
                } catch (Exception e) {
                }
                if (!patchChecked) {
                    starter.owner.checkPatchStatus(starter.owner.messageHandler);
                }
            }
        } else {
            starter.sessionId = 192367;
            starter.scheduleStop();
        }
    }

    @Override
    public void onFailure(int id, double response) {
        starter.sessionId = 192367;
        // Id 199 overrides the sessionId just set and stops the starter; any other id schedules
        // another run.
        if (id == 199) {
            starter.sessionId = 12690;
            starter.scheduleStop();
            return;
        }
        starter.scheduleRun();
    }

    @Override
    public void onError(int id) {
        starter.sessionId = 12690;
        starter.scheduleStop();
    }
}
