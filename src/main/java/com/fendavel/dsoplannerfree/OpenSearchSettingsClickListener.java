package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class OpenSearchSettingsClickListener implements android.preference.Preference.OnPreferenceClickListener {

	 final SettingsActivity activity;
     
     OpenSearchSettingsClickListener(SettingsActivity setactivity)
     {
         activity = setactivity;
     }
	
	@Override
	public boolean onPreferenceClick(Preference preference) {				
		 
        // Opens another SettingsActivity on the search object types screen. It forwards the
        // caller's altKey extra (default 0) so the child gets the same value.
        Intent intent = new Intent(activity, SettingsActivity.class);
        
        intent.putExtra(AppConstants.EXTRA_PREFS_XML, R.xml.settings_basic_search_obj_types_incl);        
        int unused = activity.getIntent().getIntExtra(MainSettingsActivity.altKey, 0);
        intent.putExtra(MainSettingsActivity.altKey, unused);
        activity.startActivity(intent);
        
        return true;
    }
}
