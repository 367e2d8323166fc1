package com.fendavel.dsoplannerfree;

import android.view.View;

/**
 * Implementation of View.OnClickListener to handle button click event
 *
 */
class UpdateOrSettingsClickListener implements View.OnClickListener
{
    // outer reference
	final InitHandler owner;

	UpdateOrSettingsClickListener(InitHandler pa)
	{
	    this.owner = pa;
    }

    @Override
    public void onClick(View pv)
    {
        // open update if one of the two settings is on, otherwise open settings
        boolean canUpdate = AppSettings.getPrefs(owner.activity).getBoolean(AppConstants.updateQueryKey, true) || AppSettings.getPrefs(owner.activity).getBoolean(AppConstants.savedQueryKey, false);
        if (canUpdate)
            owner.activity.runOptionAction(R.id.update_query);
        else
            owner.activity.runOptionAction(R.id.settings);
    }
}
