/*
 * Wraps the picked CustomField in a one-element ItemsEvent, appends it to registry list 3, then
 * refreshes the owning activity's request adapter so the new row appears.
 */
package com.fendavel.dsoplannerfree;

import java.util.Arrays;

class AddItemListener implements ResultCallback3 {
	final DialogOpenListener owner;

	AddItemListener(DialogOpenListener owner) {
	    this.owner = owner;
	}

	@Override
	public void onResult(CustomField item) {
		ListRegistry.getInstance().getList(3).addAll(new ItemsEvent(Arrays.asList(item)));
		this.owner.owner.activity.requestAdapter.notifyDataSetChanged();
	}
}
