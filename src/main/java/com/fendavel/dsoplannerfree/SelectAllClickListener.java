/*
 * Sets the second value of every entry in the activity's items to the clicked check box's state,
 * refreshes the list adapter so the rows redraw, then dispatches event 31 to the activity's
 * worker.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

import java.util.Iterator;

class SelectAllClickListener implements View.OnClickListener
{
	final InitHandler handler;
	
	SelectAllClickListener(InitHandler initHandler)
	{
		handler = initHandler;
	}
	
	@Override
	public void onClick(View v)
	{
		ChB b = (ChB)v;
		boolean isChecked = b.isChecked();
		Iterator it = handler.activity.items.iterator();
		while (it.hasNext())
			((SelectableEntry)it.next()).second = isChecked;
		handler.activity.listAdapter.notifyDataSetChanged();
		((EventDispatcher)handler.activity.worker).dispatchEvent(31);
	}
}
