/*
 * Binds each request entry to an srequest_item row showing a name, two text lines and a check box.
 * The box is ticked only for the row whose index matches the activity's selectedPosition.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows come from the list at ListRegistry key 3. Count, items and views all read it live, so
 * they follow whatever that list holds at the time.
 */
class SRequestAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final SearchRequestActivity activity;
	
	public SRequestAdapter(SearchRequestActivity activity) {
		this.activity = activity;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
        // A recycled row is reused, and every field below is rewritten, so no text from an earlier
        // entry survives.
        if(convertView==null)
            vi = inflater.inflate(R.layout.srequest_item, null);
		
        // Entries are cast to CustomField, so any other type in that list fails here.
        CustomField item = (CustomField) ListRegistry.getInstance().get(3).get(position); 
        
        TextView text = (TextView)vi.findViewById(R.id.srequest_name);
        text.setText(item.name);
        
        ChB chbox = (ChB) vi.findViewById(R.id.srequest_ch);
        chbox.value = position;
        // Each row is checked against selectedPosition as it is drawn, so the list must redraw
        // before the tick moves to another row.
        if (position == activity.selectedPosition) {
        	chbox.setChecked(true);
        } else {
        	chbox.setChecked(false);
        }
        
        text = (TextView)vi.findViewById(R.id.srequest_string1);
        text.setText(item.value);
        
        text = (TextView)vi.findViewById(R.id.srequest_string2);
        text.setText(item.type);
        
        if (AppSettings.isAmoledMode() || AppSettings.isNightMode()) {
        	vi.setBackgroundColor(Color.BLACK);
        }
        
		return vi;
	}

	@Override
	public int getCount() {
		return ListRegistry.getInstance().get(3).size();
	}

	@Override
	public Object getItem(int item) {
		return ListRegistry.getInstance().get(3).get(item);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are row positions, so they shift whenever the list changes.
		return pos;
	}
	
}
