/*
 * Click listener that calls finish on its Ca12 owner for any click, whichever view was clicked.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final Ca12 owner;

    CancelClickListener(Ca12 owner)
    {
        this.owner = owner;
    }


    @Override
    public void onClick(View v)
    {
        owner.finish();
    }
}
