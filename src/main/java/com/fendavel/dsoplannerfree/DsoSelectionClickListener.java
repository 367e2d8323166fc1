package com.fendavel.dsoplannerfree;

import android.view.View;

class DsoSelectionClickListener implements View.OnClickListener {
    final DsoSelectionAdapter owner;
    
    DsoSelectionClickListener(DsoSelectionAdapter adapter) {
        owner = adapter;
    }
    
    @Override
    public void onClick(View v) {
        // The checkbox's value is the index into keyDefaultSort. The option copies the checkbox
        // state, then event 31 is dispatched.
        int value = ((CustomCheckBox)v).value;
        boolean state = ((CustomCheckBox)v).isChecked();
        
        SelectableEntry option = (SelectableEntry)owner.activity.keyDefaultSort.get(value);
        option.selected = state;
        
        ((EventDispatcher)owner.activity.eventDispatcher).dispatchEvent(31);
    }
}
