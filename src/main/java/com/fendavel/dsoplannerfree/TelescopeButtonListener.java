/*
 * Click handler that opens the telescope parameters dialog with Save and Cancel buttons.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class TelescopeButtonListener implements View.OnClickListener {

	final ActivityHandler2 owner;
	
	TelescopeButtonListener(ActivityHandler2 owner) {
		this.owner = owner;
	}
	public void onClick(View v) {
		// show the telescope parameters dialog
		InputDialog dlg = new InputDialog(this.owner.activity);
		dlg.setTitle(owner.activity.getString(R.string.telescope_parameters));
		dlg.setContentLayout(R.layout.telescope_dialog);
		
		// ScopeSaveListener gets both this listener and the dialog, so the save handler can reach
		// the owner and the dialog it belongs to.
		dlg.setOkButton(owner.activity.getString(R.string.save), new ScopeSaveListener(TelescopeButtonListener.this, dlg));
		dlg.setCancelText(owner.activity.getString(R.string.cancel));
		// show is called on whatever trackDialog returns.
		owner.activity.trackDialog(dlg).show();
	}
	
	
}
