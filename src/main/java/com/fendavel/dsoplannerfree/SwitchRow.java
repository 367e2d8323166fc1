/*
 * List row for ObjectInfoActivity that holds a level and a label, with helpers that step levels
 * along a fixed sequence. getView inflates a two-text row and underlines the label text. The click
 * listener it attaches depends on whether markSelected was called. isVisible is false only when
 * the item's level equals this row's level and, at level 10, the label matches as well.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

class SwitchRow extends PropertyRow {
	boolean selected = false;
	int level;
	String label;
	final ObjectInfoActivity activity3;
	
	public SwitchRow(ObjectInfoActivity activity, IntRow item, int level, String label) {
		super(activity, item);
		activity3 = activity;
		this.level = level;
		this.label = label;
	}

	@Override
	public boolean isVisible() {
		Pair pair;
		int itemLevel;
		
		pair = (Pair)item.getExtra();
		// The item extra must be a Pair whose first value is an Integer, or the casts throw.
		itemLevel = (Integer)pair.first;
		
		if (itemLevel != level) {
			return true;
		}
		
		// At level 10, a different label still makes the row visible.
		if (itemLevel == 10 && !label.equals(pair.second)) {
			return true;
		}
		
		return false;
	}
	
	public void markSelected() {
		selected = true;
	}

	/**
	 * Levels up to 8 go up by one. After that: 9→11, 10→12, 11→13, 12→14, 13→16, 14→17, 15→18.
	 * Level 16 and above fall to the default 10.
	 */
	final int nextLevel(int level) {
		int result = 10;

		if (level + 1 < 10) {
			result = level + 1;
		}
		else {
			switch (level + 1) {
			case 10:
				result = 11;
				break;
			case 11:
				result = 12;
				break;
			case 12:
				result = 13;
				break;
			case 13:
				result = 14;
				break;
			case 14:
				result = 16;
				break;
			case 15:
				result = 17;
				break;
			case 16:
				result = 18;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Inverse found by search over 1..17: the first i whose nextLevel equals level, else 0. For
	 * example, 16 gives 13, 11 gives 9, 10 gives 16 (since 16 maps to 10), and 1 gives 0.
	 */
	final int previousLevel(int level) {
		int result = 0;

		for (int i = 1; i < 18; i++) {
			if (nextLevel(i) == level) {
				result = i;
				break;
			}
		}

		return result;
	}

	@Override
	public View getView() {
		LayoutInflater inflater;
		View view;
		TextView text;
		
		inflater = (LayoutInflater)activity3.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.new_custom_obj_act_aslist_item, null);
		text = (TextView)view.findViewById(R.id.f1_text);
		text.setText(item.getValue());
		
		text = (TextView)view.findViewById(R.id.f2_text);
		text.setText(item.getLabel());

		int tf = text.getPaintFlags();
		tf = tf | Paint.UNDERLINE_TEXT_FLAG;
		text.setPaintFlags(tf);
		
		// The listener is chosen when the view is built, so a row marked selected later keeps
		// ObjectTypeClickListener until getView runs again.
		if (!selected) {
			text.setOnClickListener(new ObjectTypeClickListener(this, text));
		}
		else {
			text.setOnClickListener(new SwitchRowClickListener(this));
		}

		return view;
	}
}
