package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Long press on a database row: shows the row menu for that position, titled with the row's name.
 */
class TableLongClickListener implements AdapterView.OnItemLongClickListener {
	final ViewDatabaseActivity owner;

	TableLongClickListener(ViewDatabaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		owner.tableMenu.setPosition(position);
		owner.tableMenu.setTitle(((TextView) view.findViewById(R.id.dsosel_ngcnum)).getText());
		owner.tableMenu.show(view);
		return true;
	}
}
