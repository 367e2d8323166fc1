/*
 * Click listener that opens a list dialog for choosing an object type from R.array.object_types.
 * The row's current index is written as the dialog's input text, and the choice is passed to
 * ChoiceCallback2.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class ObjectTypeClickListener implements View.OnClickListener {
    final SwitchRow row;
    final TextView valueView;

    ObjectTypeClickListener(SwitchRow switchRow, TextView textView) {
        row = switchRow;
        valueView = textView;
    }

    @Override
    public void onClick(View v) {
        InputDialog itemsDialog = new InputDialog(row.activity3);
        itemsDialog.setTitle(AppState.getContext().getString(R.string.select_type_of_the_object));
        itemsDialog.setMessage("");
        itemsDialog.setBackBlocked(false);
        // The row item's extra must be a Pair whose first element is an Integer; previousLevel
        // maps it to the index used below.
        Pair activityPair = (Pair) row.item.getExtra();
        int itemIndex = row.previousLevel(((Integer) activityPair.first).intValue());
        itemsDialog.setInputText(String.valueOf(itemIndex));
        // ChoiceCallback2 receives this listener, the computed index and the dialog.
        itemsDialog.setItemsRes(R.array.object_types, new ChoiceCallback2(this, itemIndex, itemsDialog));
        row.activity3.trackDialog((Dialog) itemsDialog).show();
    }
}
