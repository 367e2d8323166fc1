/*
 * Marks the owner for refresh, then opens the locations list for a result with request code 1.
 * Returning false leaves the click to the preference's default handling.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class OpenLocationsPreferenceListener implements Preference.OnPreferenceClickListener
{
    final PrefsSetupHandler setupHandler;
    
    OpenLocationsPreferenceListener(PrefsSetupHandler setupHandler) {
      this.setupHandler = setupHandler;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
      setupHandler.owner.pendingRefresh = true;
      Intent intent = new Intent(setupHandler.owner, LocationsListActivity.class);
      setupHandler.owner.startActivityForResult(intent, 1);
      return false;
    }
  }
