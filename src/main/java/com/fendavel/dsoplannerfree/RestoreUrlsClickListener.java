/*
 * Resets three stored download addresses to their defaults: the comet update source, the DSS image
 * base, and a minor-planet address that is built from the context. It then shows a confirmation
 * toast.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

import com.fendavel.dsoplannerfree.d.DssImageTask;

class RestoreUrlsClickListener implements Preference.OnPreferenceClickListener
{
    
    final SettingsActivity activity;
    
    RestoreUrlsClickListener(SettingsActivity wa)
    {
        this.activity = wa;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        AppSettings.setCometUpdateUrl(activity.getApplicationContext(), AppConstants.DEFAULT_SOURCE_URL);
        
        AppSettings.setDssDownloadUrl(activity.getApplicationContext(), DssImageTask.urlBase);
        
        AppSettings.setMinorPlanetUrl(activity.getApplicationContext(), AppSettings.buildDefaultUpdateUrl(activity.getApplicationContext()));
        
        InputDialog.makeToast(activity.getString(R.string.default_urls_restored), activity.getApplicationContext()).show();
        // Returning false leaves the click unconsumed.
        return false;
    }
    
}
