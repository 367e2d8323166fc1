/*
 * On a long press in the telescope list, points the owner's item menu at the pressed row, titles
 * it with the row's scope name and shows it anchored there.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ScopeLongClickListener implements AdapterView.OnItemLongClickListener {
    final TelescopeActivity owner;

    ScopeLongClickListener(TelescopeActivity paramTelescopeActivity) {
        this.owner = paramTelescopeActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        owner.itemMenu.setPosition(paramInt);
        TextView textView = (TextView) paramView.findViewById(R.id.scope_name);
        owner.itemMenu.setTitle(textView.getText());
        owner.itemMenu.show(paramView);
        // Returning true consumes the press, so no normal click follows.
        return true;
    }
}
