package com.fendavel.dsoplannerfree;

import android.view.View;

/**
 * Click listener that hides the clicked view
 *
 */
class HideViewClickListener implements View.OnClickListener
{
    final InitHandler owner;

    HideViewClickListener(InitHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        // hide clicked view
        view.setVisibility(View.GONE);
        QueryListActivity.cancel();
    }
}
