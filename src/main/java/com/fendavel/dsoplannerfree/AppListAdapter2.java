/*
 * Feeds the app chooser's list from the owning activity's appEntries, so the row count and every
 * row follow that shared list. Each row shows the application's icon, its name and a checkbox that
 * mirrors the entry's selected flag. On a large screen the icon is tinted and the row background
 * is black, as it also is in AMOLED mode.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AppListAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    final AppChooserActivity owner;
    
    public AppListAdapter2(AppChooserActivity ma) {
        super();
        owner = ma;
        // The inflater is fetched once here and reused for every row that arrives without a
        // recycled view.
        inflater = (LayoutInflater)ma.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    // =========================================================================
    // List adapter interface
    // =========================================================================
    
    @Override
    public int getCount() {
        return owner.appEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.appEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while appEntries keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every field below is reset to keep a previous
        // row's content from showing.
        if (convertView == null) {  
           convertView = inflater.inflate(R.layout.minilauncher_item, null);  
        } 
        // The same entry is read as ApplicationInfo for the icon and name, and as AppEntry for the
        // selected flag further down.
        ApplicationInfo packageInfo = (ApplicationInfo)owner.appEntries.get(position);
        ImageView icon = (ImageView)convertView.findViewById(R.id.ml_icon);
        Drawable appIcon = null;
        // Any failure to load the icon is treated as no icon. The image view is then cleared
        // so it does not keep a recycled row's icon.
        try {
            appIcon = owner.packageManager.getApplicationIcon(packageInfo);
        } catch (Throwable ex) {
            appIcon = null;
        }
        if(appIcon != null) {
            if(owner.largeScreen) {
                // Multiplying by 0xFF8F0000 keeps the red channel at about 56% (0x8F of 0xFF) and
                // zeroes green and blue.
                appIcon.setColorFilter(0xFF8F0000, PorterDuff.Mode.MULTIPLY);
            }
            icon.setImageDrawable(appIcon);
        } else {
            icon.setImageDrawable(null);
        }
        TextView nameTv = (TextView)convertView.findViewById(R.id.ml_name);
        nameTv.setText(packageInfo.name);
        CheckBox selectedChb = (CheckBox)convertView.findViewById(R.id.ml_selected);
        selectedChb.setChecked(((AppEntry)owner.appEntries.get(position)).isSelected());
        // Both branches set a colour, so a recycled row never keeps the background it had before.
        if(AppSettings.isAmoledMode() || owner.largeScreen) {
            convertView.setBackgroundColor(Color.BLACK);
        }else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }
}
