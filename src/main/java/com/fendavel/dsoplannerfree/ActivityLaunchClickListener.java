/*
 * Starts SearchRequestActivity from the preferences screen held by the given SearchPrefsHandler
 * when its preference is clicked.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class ActivityLaunchClickListener
implements Preference.OnPreferenceClickListener {
    final SearchPrefsHandler parent;

    ActivityLaunchClickListener(SearchPrefsHandler searchPrefsHandler) {
        this.parent = searchPrefsHandler;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The handler's prefs field is both the context that starts the activity and the Intent's
        // source context.
        this.parent.prefs.startActivity(new Intent(this.parent.prefs, SearchRequestActivity.class));
        return false;
    }
}
