/*
 * Long-press handler for the database manager list. It sets the context menu's position to the
 * pressed index and its title to the row's dm_text, then shows the menu on the row. Returning true
 * consumes the press.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DmTextLongClickListener implements AdapterView.OnItemLongClickListener
{

	final DatabaseManagerActivity owner;

	DmTextLongClickListener(DatabaseManagerActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int index, long id)
	{
		owner.contextMenu.setPosition(index);

		TextView dmText = (TextView) view.findViewById(R.id.dm_text);
		owner.contextMenu.setTitle(dmText.getText());

		owner.contextMenu.show(view);

		return true;
	}

}
