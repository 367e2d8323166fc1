/*
 * A long press on a location row opens removeMenu anchored to that row, titled with the item's
 * name and bound to its position.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener2 implements android.widget.AdapterView.OnItemLongClickListener {

	final LocationsListActivity activity;

    ItemLongClickListener2(LocationsListActivity mainSettingsActivity)
    {
        activity = mainSettingsActivity;
    }

	@Override
	public boolean onItemLongClick(AdapterView paramAdapterView, View paramView,
			int position, long paramLong) {
		
		activity.removeMenu.setPosition(position);
		// The adapter item must be a ShotRecord. Returning true consumes the press.
		String name = ((ShotRecord)this.activity.locationStore.getItem(position)).name;
		activity.removeMenu.setTitle(name);
		activity.removeMenu.show(paramView);	
		
		return true;
	}
}
