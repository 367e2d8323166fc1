/*
 * Opens the owner's item menu on a long click of a list row, titled with the object's type name
 * and the row's number text, and consumes the event.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Listens to long clicks on the selection items.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final QueryListActivity owner;
	
	ItemLongClickListener(QueryListActivity ea) {
		this.owner = ea;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View v, int position, long id) {
		SkyObject observation = (SkyObject)((SelectableEntry)this.owner.items.get(position)).first;
		String obsType = SkyObject.typeName(observation.getType());
		// A null type name leaves the title without a prefix, so only the number text shows.
		String types = (obsType != null)? obsType + ": " : "";
		
		this.owner.itemMenu.setPosition(position);
		this.owner.itemMenu.setTitle(types + ((TextView)v.findViewById(R.id.dsosel_ngcnum)).getText());
		this.owner.itemMenu.show(v);
		// Returning true marks the long click as handled.
		return true;
	}
}
