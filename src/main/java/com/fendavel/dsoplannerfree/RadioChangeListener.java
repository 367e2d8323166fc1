package com.fendavel.dsoplannerfree;

import android.widget.RadioGroup;

class RadioChangeListener implements RadioGroup.OnCheckedChangeListener
{
    final InputDialog owner;
    final boolean dismissOnSelect;

    RadioChangeListener(InputDialog dialog, boolean dismiss)
    {
        owner = dialog;
        dismissOnSelect = dismiss;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
    {
        // The checked ID is stored as text; a cleared selection gives "-1".
        owner.inputValue = String.valueOf( checkedId );
        owner.previewText.setText( owner.inputValue );
        owner.updateLayout();
        if (dismissOnSelect)
        {
            owner.dismiss();
        }
        // The selection listener is called even after the dialog has been dismissed.
        if (owner.selectionListener != null)
        {
            owner.selectionListener.onResult( owner.inputValue );
        }
    }
}
