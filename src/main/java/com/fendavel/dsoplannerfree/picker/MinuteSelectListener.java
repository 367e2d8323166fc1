/*
 * Notifies the binder's ChangeListener whenever the minute gallery's selection changes, without
 * reading the chosen minute.
 */
package com.fendavel.dsoplannerfree.picker;

import android.view.View;
import android.widget.AdapterView;

class MinuteSelectListener implements AdapterView.OnItemSelectedListener {

    final DatePickerBinder owner;

    MinuteSelectListener(final DatePickerBinder owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // The binder's listener field is checked on every event, so a listener set or replaced
        // later takes effect at once.
        if (this.owner.listener != null) {
            this.owner.listener.onValueChanged();
        }
    }
    
    
    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
        // do nothing
    }
}
