/*
 * On click, opens a list dialog of the activity's constellation labels, seeded with its current
 * spinner index, and hands the choice to a ValueSelectionListener.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class ConstellationClickListener
implements View.OnClickListener {
    final InitHandler parent;

    ConstellationClickListener(InitHandler initHandler) {
        this.parent = initHandler;
    }

    @Override
    public void onClick(View view) {
        InputDialog inputDialog = new InputDialog(this.parent.activity);
        inputDialog.setTitle(this.parent.activity.getString(R.string.select_constellation));
        inputDialog.setMessage("");
        inputDialog.setInputText(String.valueOf(this.parent.activity.spinnerIndex));
        // The current index goes to the listener along with this click listener, so the listener
        // gets the value as it was when the dialog opened.
        int n = this.parent.activity.spinnerIndex;
        inputDialog.setItems(this.parent.activity.spinnerLabels, new ValueSelectionListener(this, n));
        this.parent.activity.trackDialog(inputDialog).show();
    }
}
