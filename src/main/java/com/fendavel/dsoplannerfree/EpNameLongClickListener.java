/*
 * Long-press handler for the eyepiece list. It sets the context menu's position to the pressed
 * index and its title to the row's ep_name text, then shows the menu on the row. Returning true
 * consumes the press.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class EpNameLongClickListener implements AdapterView.OnItemLongClickListener
{
	final EyepieceListActivity owner;

	EpNameLongClickListener(EyepieceListActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView arg0, View view, int index, long id)
	{
		owner.contextMenu.setPosition(index);

		TextView nameText = (TextView) view.findViewById(R.id.ep_name);
		owner.contextMenu.setTitle(nameText.getText());

		owner.contextMenu.show(view);

		return true;
	}
}
