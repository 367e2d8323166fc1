/*
 * Removes the clicked view from the details_ll container of the loading task's activity, then has
 * the activity add its detail rows again.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.LinearLayout;

class RemoveViewClickListener implements View.OnClickListener {
	final LoadTask owner;

	RemoveViewClickListener(LoadTask loadTask) {
		owner = loadTask;
	}

	public void onClick(View view) {
		LinearLayout container = (LinearLayout)owner.activity.findViewById(R.id.details_ll);
		container.removeView(view);
		owner.activity.addDetailRows();
	}
}
