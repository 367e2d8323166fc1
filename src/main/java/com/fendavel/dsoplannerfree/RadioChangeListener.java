/*
 * On each radio selection, stores the checked id as the dialog's input text, shows and saves it,
 * dismisses the dialog if asked to, then notifies the items listener if one is set.
 */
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
        owner.inputValue = String.valueOf( checkedId );
        owner.inputView.setText( owner.inputValue );
        owner.saveInput();
        if (dismissOnSelect)
        {
            owner.dismiss();
        }
        if (owner.itemsListener != null)
        {
            owner.itemsListener.onValue( owner.inputValue );
        }
    }
}
