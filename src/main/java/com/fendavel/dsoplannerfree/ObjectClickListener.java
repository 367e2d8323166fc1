package com.fendavel.dsoplannerfree;

import android.view.View;

/**
 * Header row of a related object on the details screen: asks for confirmation and then opens the
 * object's own details.
 */
class ObjectClickListener implements View.OnClickListener {
	final ObjectDetailActivity activity;
	final SkyObject object;

	ObjectClickListener(ObjectDetailActivity activity, SkyObject object) {
		this.activity = activity;
		this.object = object;
	}

	@Override
	public void onClick(View v) {
		new DetailsDialogAction(activity, object).execute();
	}
}
