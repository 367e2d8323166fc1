/*
 * Shows a wait dialog warning that the user will move to another details screen, and hands the
 * dialog a DetailsDialogRunnable built from this action with its activity and item.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;

class DetailsDialogAction extends AbstractCallback
{
	final ObjectDetailActivity activity;
	SkyObject item;

	public DetailsDialogAction(ObjectDetailActivity activity, SkyObject item)
	{
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void execute()
	{
		DetailsDialogRunnable action = new DetailsDialogRunnable(this);

		Dialog dialog = (Dialog) InputDialog.createWaitDialog(activity, activity.getString(R.string.this_will_take_you_to_another_details_screen), action);
		activity.trackDialog(dialog).show();
	}

}
