/*
 * Adapts a list of encoded strings to folder rows. Each string holds a name and an info text
 * joined by its last '%'; getView reuses or inflates a folderitem row, fills both texts, and shows
 * the folder icon unless the info text starts with a tab.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * List view adapter to show folder items
 */
public class FolderListAdapter extends ArrayAdapter {
    final FolderView owner;
    private final Context c;
    private final List items;

    public FolderListAdapter(FolderView owner, Context context, List objects) {
        super(context, -1, objects);
        this.owner = owner;
        this.c = context;
        this.items = objects;
    }

    @Override
    public View getView(int itemIdx, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.folderitem, parent, false);
            // Night mode swaps in the rfolder icon only when a row is first inflated.
            if (owner.nightMode) {
                Drawable d = owner.getResources()
                        .getDrawable(R.drawable.rfolder);
                ImageView image = (ImageView) rowView
                        .findViewById(R.id.bFolderIcon);
                image.setImageDrawable(d);
            }
        }

        TextView folderName = (TextView) rowView
                .findViewById(R.id.tvFileName);
        TextView folderInfo = (TextView) rowView
                .findViewById(R.id.tvFileInfo);
        ImageView image = (ImageView) rowView
                .findViewById(R.id.bFolderIcon);
        String item = (String) items.get(itemIdx);
        // The lookahead matches a '%' with no later '%', so only the last one splits: "a%b%c"
        // gives "a%b" and "c". Each item needs a '%' with at least one character after it.
        String[] s = item.split("%(?=[^%]*$)");

        // A leading tab in the info part hides the icon with GONE, so the row closes up around the
        // texts.
        if (s[1].charAt(0) == '\t') {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
        }

        folderName.setText(s[0]);
        folderInfo.setText(s[1]);
        return (rowView);
    }

}
