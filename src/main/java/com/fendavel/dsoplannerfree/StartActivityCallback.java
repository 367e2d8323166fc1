/*
 * Ignores the value, turns AUTO_SELECT off and then opens AppChooserActivity from the owner's
 * activity.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;

class StartActivityCallback implements ValueListener {
	final AutoAddClickListener owner;
	StartActivityCallback(AutoAddClickListener owner) {
		this.owner = owner;
	}
	
	public void onValue(String value) {
		AppSettings.setPref(AppConstants.AUTO_SELECT, false, owner.activity);
        owner.activity.startActivity(new Intent(owner.activity, AppChooserActivity.class));
	}
}
