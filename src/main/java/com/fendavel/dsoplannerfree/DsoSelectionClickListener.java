package com.fendavel.dsoplannerfree;

import android.view.View;

class DsoSelectionClickListener implements View.OnClickListener {
    final DsoSelectionAdapter owner;
    
    DsoSelectionClickListener(DsoSelectionAdapter adapter) {
        owner = adapter;
    }
    
    @Override
    public void onClick(View v) {
        // The checkbox's value is the index into items. The option copies the checkbox
        // state, then event 31 is dispatched.
        int value = ((ChB)v).value;
        boolean state = ((ChB)v).isChecked();
        
        SelectableEntry option = (SelectableEntry)owner.activity.items.get(value);
        option.second = state;
        
        ((EventDispatcher)owner.activity.worker).dispatchEvent(31);
    }
}
