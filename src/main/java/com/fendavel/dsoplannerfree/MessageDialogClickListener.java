/*
 * On click, shows the setup activity's tracked message dialog unless the menu-warning setting is
 * off. The setting defaults to true, so the dialog shows when the setting has never been saved.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.view.View;

class MessageDialogClickListener implements View.OnClickListener
{
	final SetupHandler	owner;
	
	
	MessageDialogClickListener(SetupHandler owner) {
		this.owner = owner;
	}



	@Override
	public void onClick( View v ) {
		if( AppSettings.loadSettingBoolean( owner.owner.getApplicationContext(), AppConstants.menuWarningKey, true ) ) {
			owner.owner.trackDialog( (Dialog)owner.owner.messageDialog ).show();
		}
	}
}
