/*
 * Shows one ValueAccessor as a list row: its value in one text view, and its label, underlined and
 * clickable, in another. The label read at construction is kept so that isVisible can report
 * whether it has changed since.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

class PropertyRow implements ViewProvider {
	final ObjectInfoActivity activity;
	ValueAccessor item;
	String originalValue;
	
	public PropertyRow(ObjectInfoActivity activity, ValueAccessor item) {
		this.activity = activity;
		this.item = item;
		// Snapshot taken once, to compare against later labels.
		this.originalValue = item.getLabel();
	}
	
	@Override
	public View getView()
	{
		View view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.new_custom_obj_act_aslist_item, null);
		((TextView)view.findViewById(R.id.f1_text)).setText(item.getValue());
		TextView f2 = ((TextView)view.findViewById(R.id.f2_text));
		f2.setPaintFlags(f2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		f2.setText(item.getLabel());
		// Clicks on the label go to a FieldValueClickListener given this row and that view.
		f2.setOnClickListener(new FieldValueClickListener(this, f2));
		return view;
	}

	@Override
	public ValueAccessor getHolder() {
		return item;
	}
	
	@Override
	public boolean isVisible()
	{
		// An unchanged label gives false.
		return !originalValue.equals(item.getLabel());
	}
}
