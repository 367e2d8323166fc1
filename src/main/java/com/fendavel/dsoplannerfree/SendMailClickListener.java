/*
 * Preference click that opens a chooser for a plain-text mail with a preset recipient and subject.
 * In night mode the first click only shows a warning.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.preference.Preference;

class SendMailClickListener implements android.preference.Preference.OnPreferenceClickListener {

	final SystemSettingsActivity s;
	
	SendMailClickListener(SystemSettingsActivity systemsettingsactivity)
    {
        s = systemsettingsactivity;
    }
	
	 @Override
	 public boolean onPreferenceClick(Preference preference)
     {
		 
		 boolean catched = true;
		 // in night mode the first click only shows a warning
		 if ( AppSettings.isNightMode() && !s.pendingRestart) {
			 s.pendingRestart = true;
			 InputDialog.createTimedDialogFromRes(s, R.string.nightmode_warning_your_dark_adaptation_night_vision_might_be_affected_click_the_command_again_if_you_are_ok_with_that_, 0).show();
			 
		 } else {
		 
	         Intent em = new Intent("android.intent.action.SEND");
	         
	         em.setType(s.getString(R.string.plain_text));
	         em.putExtra("android.intent.extra.EMAIL", new String[]{
	            s.getString(R.string.dsoplanner_gmail_com)
	         });
	         em.putExtra("android.intent.extra.SUBJECT", s.getString(R.string.localization));
	         // A failure to start the chooser is ignored. This branch returns false, while the
	         // warning branch returns true.
	         try
	         {
	        	 s.startActivity(Intent.createChooser(em, s.getString(R.string.localization)));
	         }
	         catch(Exception e)
	         {
	         }
	         catched = false;
		 
		 }
		return catched;
		
     }
}
