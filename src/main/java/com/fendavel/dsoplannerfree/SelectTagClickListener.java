/*
 * Handles a click on an item in an InputDialog: the view's tag text becomes the input, is shown
 * and saved, the dialog closes, and the items listener, if set, receives the value.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class SelectTagClickListener implements View.OnClickListener
{
    final InputDialog picker;

    SelectTagClickListener(InputDialog picker)
    {
        this.picker = picker;
    }

    @Override
    public void onClick(View view)
    {
        picker.inputValue = view.getTag().toString();
        picker.inputView.setText(picker.inputValue);
        picker.saveInput();
        picker.dismiss();
        if (picker.itemsListener != null)
            picker.itemsListener.onValue(picker.inputValue);
    }
}
