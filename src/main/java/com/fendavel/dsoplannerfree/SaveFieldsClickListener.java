/*
 * Checks each field row and collects name-to-type entries into the owner's options. With any
 * entries it imports with them and closes the screen; with none, it imports with default options
 * and shows a message.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Map;

class SaveFieldsClickListener implements View.OnClickListener
{
	final AddFieldsHandler addHolder;
	
	SaveFieldsClickListener(AddFieldsHandler holder)
	{
		addHolder = holder;
	}
	
	@Override
	public void onClick(View v)
	{
		// The first reserved or duplicate name shows a dialog and stops the save; entries already
		// put for earlier rows stay in options.
		for(Map.Entry<Button, TextView> entry : addHolder.owner.fieldTexts.entrySet())
		{
			TextView tw = entry.getValue();
			String name = tw.getText().toString();
			if (!AddFieldsActivity.isAllowedName(addHolder.owner, name))
			{
				addHolder.owner.trackDialog(InputDialog.createTimedDialog(addHolder.owner, addHolder.owner.getString(R.string.the_field_name_) + name + 
					addHolder.owner.getString(R.string._is_reserved_please_choose_a_different_one), 0)).show();
				return;
			}				
			
			// This check sits inside the loop, so the uniqueness test over all names runs once per
			// row.
			if (!addHolder.owner.checkUniqueNames())
			{
				addHolder.owner.trackDialog(InputDialog.createTimedDialogFromRes(addHolder.owner, R.string.some_field_names_coincide_please_choose_different_names, 0)).show();
				return;				
			}

			// Empty names are skipped without error.
			if (!"".equals(name))
			{
				Button tb = entry.getKey();
				String typeName = tb.getText().toString();
				int typeId = addHolder.owner.indexOfType(typeName);			
				// Stored one above the type index, so the first type name, index 0, is saved as 1.
				addHolder.owner.options.put(name, typeId + 1);
			}
		}
		
		if (!addHolder.owner.options.isEmpty())
		{
			DatabaseImporter.noopImport(addHolder.owner.options, addHolder.owner, addHolder.owner.fieldsValue, true, null);
			addHolder.owner.finish();
			return;
		}
		else
		{
			DefaultOptions options = new DefaultOptions();
			DatabaseImporter.noopImport(options, addHolder.owner, addHolder.owner.fieldsValue, true, null);
			InputDialog dialog = InputDialog.createDialog(addHolder.owner, addHolder.owner.getString(R.string.database_without_custom_fields_has_been_created_));
			addHolder.owner.trackDialog(dialog).show();
			return;
		}			
	}
}
