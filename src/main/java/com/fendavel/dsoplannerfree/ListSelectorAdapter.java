/*
 * Shows a checklist of labels preceded by one extra "deselect all" row, so list position p maps to
 * labels[p - 1] and checked[p - 1]. The checked array is shared with the caller and is changed in
 * place by setChecked and clearChecked. Each row stores its label index in the checkbox value, and
 * the checkboxes themselves ignore clicks.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class ListSelectorAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    String[] labels;
    /**
     * Must be at least as long as labels, because getView indexes it by label position.
     */
    boolean[] checked;
    final ListSelectorActivity activity;
    
    public ListSelectorAdapter(ListSelectorActivity ma, String[] labels, boolean[] checked) {
        super();
        activity = ma;
        inflater = (LayoutInflater)ma.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both arrays are kept by reference, not copied.
        this.labels = labels;
        this.checked = checked;
    }
    
    public boolean[] getChecked() {
        return checked;
    }
    
    public void setChecked(int index, boolean value) {
        checked[index] = value;
    }
    
    public void clearChecked() {
        for(int i = 0; i < checked.length; i++) {
            checked[i] = false;
        }
    }
    
    // =========================================================================
    // List adapter interface
    // =========================================================================
    
    @Override
    public int getCount() {
        // One more than the number of labels because of the leading deselect-all row, so three
        // labels give four rows.
        return labels.length + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return activity.getString(R.string.deselect_all);
        }
        return labels[position - 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {  
            convertView = inflater.inflate(R.layout.list_selector_item, null);  
        } 
        // Row 0 hides its checkbox; views are recycled, so the else branch sets the checkbox
        // visible again.
        if(position == 0) {
            TextView nameTv = (TextView)convertView.findViewById(R.id.list_selector_text);
            nameTv.setText(activity.getString(R.string.deselect_all));
            ((ChB)convertView.findViewById(R.id.list_selector_item_ch)).setVisibility(View.GONE);
        }else {
            TextView nameTv = (TextView)convertView.findViewById(R.id.list_selector_text);
            nameTv.setText(labels[position-1]);
            ChB cb = ((ChB)convertView.findViewById(R.id.list_selector_item_ch));
            cb.setChecked(checked[position-1]);
            cb.setVisibility(View.VISIBLE);
            cb.setClickable(false);
            // Holds the label index, for example row 2 stores 1, so a click handler can update
            // checked[1].
            cb.value = position - 1;
        }
        
        // Only AMOLED or night mode paints the row black, and other modes leave the background
        // untouched.
        if(AppSettings.isAmoledMode() || AppSettings.isNightMode()) {
            convertView.setBackgroundColor(Color.BLACK);
        }
        
        return convertView;
    }
}
