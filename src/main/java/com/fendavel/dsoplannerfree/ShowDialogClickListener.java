/*
 * On each click, builds and shows a new timed dialog from the owner's context and help text,
 * passing 0 as the last argument.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
	final InputDialog owner;

	ShowDialogClickListener(InputDialog owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		InputDialog.createTimedDialog(owner.context, owner.helpText, 0).show();
	}
}
