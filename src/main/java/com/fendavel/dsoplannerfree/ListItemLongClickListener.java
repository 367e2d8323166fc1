package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DsoSelectionActivity owner;

	ListItemLongClickListener(DsoSelectionActivity a) {
		owner = a;
	}

	@Override
	public boolean onItemLongClick(AdapterView av, View view, int position,
			long id) {
		String objType = "";
		// Only object type 1 puts namePrefix before the number text in the menu title.
		if (owner.objectType == 1) {
			objType = DsoSelectionActivity.namePrefix;
		}
		owner.contextMenu.setPosition(position);
		owner.contextMenu.setTitle(objType
				+ ((TextView) view.findViewById(R.id.dsosel_ngcnum))
						.getText());
		owner.contextMenu.show(view);
		// Returning true consumes the long press, so no normal click follows it.
		return true;
	}

}
