/*
 * Shows, on each click, an input-mode dialog set to read-only, whose message and input text come
 * from two string resources, with the holder's owner activity as its context and tracker.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class AddFieldClickListener implements View.OnClickListener
{
	final AddFieldsHandler addHolder;
	
	AddFieldClickListener(AddFieldsHandler holder)
	{
		addHolder = holder;
	}
	
	@Override
	public void onClick(View v)
	{
		InputDialog dialog = new InputDialog(addHolder.owner);
		dialog.setMessage(addHolder.owner.getString(R.string.default_existing_database_fields_are_));
		dialog.setInputText(addHolder.owner.getString(R.string._name1_short_name_name2_long_name_etc));
		dialog.setMode(DialogType.INPUT_TEXT);
		dialog.setReadOnly();
		addHolder.owner.trackDialog(dialog).show();
	}
}
