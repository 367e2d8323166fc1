/*
 * Renders one property row of the object-info list. The value goes in the first text field and the
 * label in the second, which is underlined and opens the equinox dialog when clicked.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

class DetailRowView extends PropertyRow {
    final ObjectInfoActivity activity2;

    public DetailRowView(ObjectInfoActivity objectInfoActivity, OptionItem optionItem) {
        super(objectInfoActivity, optionItem);
        activity2 = objectInfoActivity;
    }

    @Override
    public View getView() {
        // No view is reused: each call inflates a fresh row with no parent.
        View convertView =  ((LayoutInflater)activity2.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.new_custom_obj_act_aslist_item, null);
        ((TextView)convertView.findViewById(R.id.f1_text)).setText(item.getValue());
        TextView equinoxText = (TextView)convertView.findViewById(R.id.f2_text);
        equinoxText.setText(item.getLabel());
        equinoxText.setPaintFlags(equinoxText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        equinoxText.setOnClickListener(new EquinoxDialogClickListener(this, equinoxText));
        return convertView;
    }
}
