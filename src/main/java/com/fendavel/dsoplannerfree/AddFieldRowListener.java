/*
 * Each click inflates one more field row into the owner's field container and records it in two
 * owner maps keyed by the row's type button: rowViews holds the row, fieldTexts its text view.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Adds a new row for a user field, with a name button and a type button, to the field list on screen.
 */


class AddFieldRowListener implements View.OnClickListener
{
	final AddFieldsHandler addHolder;
	
	AddFieldRowListener(AddFieldsHandler holder)
	{
		addHolder = holder;
	}
	
	@Override
	public void onClick(View v)
	{
		// The container is looked up again on every click and stored on the owner.
		addHolder.owner.fieldContainer = (LinearLayout)addHolder.owner.findViewById(R.id.fsa_ll);
		LayoutInflater inflater = (LayoutInflater)addHolder.owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View row = inflater.inflate(R.layout.fsa_item, null);
		final TextView tv = (TextView)row.findViewById(R.id.fsa_text);
		Button b = (Button)row.findViewById(R.id.fsa_name);
		b.setOnClickListener(new FieldNameClickListener(this, tv));
		
		b = (Button)row.findViewById(R.id.fsa_type);
		// Every new row starts with the first type name; SaveFieldsClickListener later maps this
		// button text back to a type index.
		b.setText(AddFieldsActivity.TYPE_NAMES[0]);
		addHolder.owner.rowViews.put(b, row);
		addHolder.owner.fieldContainer.addView(row);
		addHolder.owner.fieldTexts.put(b, tv);
		addHolder.owner.modified = true;
		
		b.setOnClickListener(new FieldTypeClickListener(this, b));
	}
}
