/*
 * On a long press of a row, points the owner's table menu at that row, titles it from the row's
 * number text and shows it anchored to the row.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ViewDatabaseActivity owner;

	ListItemLongClickListener(ViewDatabaseActivity a) {
		owner = a;
	}

	@Override
	public boolean onItemLongClick(AdapterView av, View view, int position,
			long id) {
		String objType = "";
		// Only object type 1 puts sharedKey before the number text in the menu title.
		if (owner.objectType == 1) {
			objType = ViewDatabaseActivity.sharedKey;
		}
		owner.tableMenu.setPosition(position);
		owner.tableMenu.setTitle(objType
				+ ((TextView) view.findViewById(R.id.dsosel_ngcnum))
						.getText());
		owner.tableMenu.show(view);
		// Returning true marks the long press as consumed.
		return true;
	}

}
