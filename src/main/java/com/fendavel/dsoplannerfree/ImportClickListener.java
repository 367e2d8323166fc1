/*
 * Handles a click on the horizon-file preference. Permission 2 is requested if it is missing, and
 * handling stops there. If the stored horizon file still exists, a dialog offers to update from it
 * (ReloadCallback) or choose a new file (RunnableCallback3 wrapping StartActivityTask); otherwise
 * the new-file task runs at once. False is returned on every path.
 */
package com.fendavel.dsoplannerfree;

import android.preference.Preference;

import java.io.File;

class ImportClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity settings;
	
	ImportClickListener(SettingsActivity settings)
	{
		this.settings = settings;
	}
	
	public boolean onPreferenceClick(Preference pref)
	{
		Runnable rt = null;
		
		if(false == StringDecoder.hasPermission(2))
		{
			StringDecoder.requestPermission(2, settings);
			
			return false;
		}
		
		rt = new StartActivityTask(this);
		
		String downloadedPath = AppSettings.getUhorName();
		File file = new File(downloadedPath);
		
		if(file.exists())
		{
			InputDialog dialog = new InputDialog(settings);

			dialog.setMessage(settings.getString(R.string.would_you_like_to_update_horizon_from_existing_file_or_choose_a_new_file_instead_));

			dialog.setOkButton(settings.getString(R.string.update), new ReloadCallback(this));

			dialog.setCancelButton(settings.getString(R.string.new_file), new RunnableCallback3(this, rt));

			dialog.show();
		}
		else
		{
			rt.run();
		}
		
		return false;
	}
}
