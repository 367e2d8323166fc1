/*
 * Feeds the activity's items list to a ListView, one row per ObjectEntry, showing its UserObject's
 * formatCoordinates text, its comment and a checkbox that mirrors the entry's selected flag. The
 * adapter holds no copy of the data: the count, the items and every row are read from
 * activity.items on each call, so the activity must report list changes to the view. In pick mode
 * the checkbox is shown but disabled; when launchMode is 1 it is hidden.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

// List adapter for eyepieces with a selection checkbox per row
class EyepieceListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    final EyepieceListActivity activity;
    private SortableList filterCache;
    private int[] itemIndices;
    private int lastPosition;

    public EyepieceListAdapter(EyepieceListActivity activity) {
        super();
        filterCache = null;
        itemIndices = null;
        lastPosition = 0;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse the row view when one is supplied
        if (convertView == null) {
            // A null root means the inflated row ignores layout params from the list.
            convertView = inflater.inflate(R.layout.eyepieceslist_item, null);
        }

        // Items are ObjectEntry wrappers: entry carries the displayed object and selected drives
        // the checkbox.
        ObjectEntry item = (ObjectEntry) activity.items.get(position);
        UserObject eyepiece = item.entry;
        String name = eyepiece.formatCoordinates();
        TextView nameTxt = (TextView) convertView.findViewById(R.id.ep_name);
        nameTxt.setText(name);
        TextView paramTxt = (TextView) convertView.findViewById(R.id.ep_params);
        // Concatenating with "" turns the note into text, so null shows as "null".
        paramTxt.setText("" + eyepiece.comment);
        if (AppSettings.isAmoledMode() || AppSettings.isNightMode()) {
            convertView.setBackgroundColor(Color.BLACK);
        }
        CheckBox cbSelected = (CheckBox) convertView.findViewById(R.id.ep_selected);
        // Set on every bind because reused rows keep the previous item's check state.
        cbSelected.setChecked(item.selected);
        // Pick mode is tested first, so with both pickMode and launchMode 1 the box stays visible
        // but disabled.
        if (activity.pickMode) {
            cbSelected.setEnabled(false);
        }
        else if (activity.launchMode == 1) {
            cbSelected.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }



};
