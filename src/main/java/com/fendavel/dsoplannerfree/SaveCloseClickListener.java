/*
 * Click listener that calls registerUpdateReceiver on its TimeRangeActivity and then finishes that
 * activity, in that order.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class SaveCloseClickListener implements View.OnClickListener
{
    final TimeRangeActivity     owner;


    SaveCloseClickListener(TimeRangeActivity owner)
    {
        this.owner = owner;
    }


    @Override
    public void onClick(View v)
    {
        owner.registerUpdateReceiver();
        owner.finish();
    }
}
