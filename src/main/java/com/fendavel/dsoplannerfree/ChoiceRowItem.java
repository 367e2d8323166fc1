package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

class ChoiceRowItem extends PropertyRow {
    final ObjectInfoActivity activity4;

    public ChoiceRowItem(ObjectInfoActivity activity,
                         com.fendavel.dsoplannerfree.ChoiceRow item) {
        super(activity, item);
        activity4 = activity;
    }

    /**
     * Inflates a new row on every call with no parent, so no view is reused. The value view is
     * underlined and given a FolderPickClickListener holding this row.
     */
    @Override
    public View getView() {
        LayoutInflater inflater = (LayoutInflater) activity4
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.new_custom_obj_act_aslist_item, null);
        TextView f1 = (TextView) vi.findViewById(R.id.f1_text);
        f1.setText(item.getLabel());
        TextView f2 = (TextView) vi.findViewById(R.id.f2_text);
        f2.setText(item.getValue());
        // OR keeps the existing paint flags and adds underline.
        f2.setPaintFlags(f2.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        f2.setOnClickListener(new FolderPickClickListener(this, f2));
        return vi;
    }
}
