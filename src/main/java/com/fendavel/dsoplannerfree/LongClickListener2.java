/*
 * A long press on a search request row opens the activity's request menu for that row's position,
 * titled with the row's name.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class LongClickListener2 implements AdapterView.OnItemLongClickListener {
    final SearchRequestActivity activity;

    LongClickListener2(SearchRequestActivity searchRequestActivity) {
        activity = searchRequestActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView v, View view, int pos, long id) {
        activity.requestMenu.setPosition(pos);
        activity.requestMenu.setTitle(((TextView) view.findViewById(R.id.srequest_name)).getText());
        activity.requestMenu.show(view);
        // Returning true marks the long click as consumed, so it is not handled further.
        return true;
    }
}
