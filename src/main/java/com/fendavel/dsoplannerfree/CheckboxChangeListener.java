/*
 * Copies a checkbox's checked state into the selection flag of the visible list entry whose index
 * the checkbox carries in its value field.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class CheckboxChangeListener implements View.OnClickListener
{
    final ObservationListAdapter2 owner;

    CheckboxChangeListener(ObservationListAdapter2 owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View checkBox)
    {
        int i = ((ChB)checkBox).value;
        boolean newValue = ((ChB)checkBox).isChecked();

        ((SelectableEntry)owner.activity.visibleItems.get(i)).second = newValue;
        // Redraw only when the chart is showing and has a sky view, posting the refresh to the UI
        // thread.
        if (owner.activity.isChartShown() && owner.activity.skyView != null)
            owner.activity.runOnUiThread(new ViewRefreshTask(this));
    }
}
