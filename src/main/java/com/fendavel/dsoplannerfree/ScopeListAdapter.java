/*
 * Fills the telescope list from registry list 4, which is fetched once when the adapter is
 * created. Each row shows the name, the width by height truncated to integers, and a note. It also
 * shows a checkbox that is ticked when the row id matches the current item row id in AppSettings.
 * In pick mode the checkbox is disabled.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

class ScopeListAdapter extends BaseAdapter {
	final TelescopeActivity scopeListActivity;
    private LayoutInflater inflater;
    private SortableList scopeList = ListRegistry.getInstance().getList(4);
    
    public ScopeListAdapter(TelescopeActivity ca) {
    	scopeListActivity = ca;
    	inflater = (LayoutInflater)
        ca.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }
    
	public int getCount() {		
		return scopeList.size();
	}

	public Object getItem(int position) {
		return scopeList.get(position);
	}

	/**
	 * The id is the position, so it does not follow an item when the list changes.
	 */
	public long getItemId(int position) { 
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		// Only a null convertView is inflated, because every row uses the same layout and any
		// recycled view fits.
		if (convertView == null) {			
			view = inflater.inflate(R.layout.telescopelist_item, null);			
		}
		
		ItemRecord scope = (ItemRecord)scopeList.get(position);

		TextView textView = (TextView)view.findViewById(R.id.scope_name);
		// Width and height are truncated, not rounded: 80.7 x 60.2 shows as "80x60". When
		// count > 0, the activity title replaces the closing ")".
		String txt = "" + scope.name + " (" + (int) scope.width + "x" + (int) scope.height 
				+ (scope.count > 0 ? scopeListActivity.title : ")") ;
		textView.setText(txt); 
				
		textView = (TextView)view.findViewById(R.id.scope_params);
		txt = "" + scope.note;  
		textView.setText(txt);
		
		if (AppSettings.isAmoledMode() || AppSettings.isNightMode()) {
			view.setBackgroundColor(Color.BLACK);
		}						
		
		((CheckBox)view.findViewById(R.id.scope_selected)).setChecked(scope.rowId == AppSettings.getCurrentItemRowId());
		
		// The tick is reset on every call, so a recycled row never keeps an old tick. In pick mode
		// the box is also disabled, so the user cannot toggle it.
		if (scopeListActivity.pickMode) {
			((CheckBox)view.findViewById(R.id.scope_selected)).setEnabled(false);
		}
		
		return view;
	}


}
