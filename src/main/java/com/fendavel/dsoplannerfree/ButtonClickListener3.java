/*
 * Click listener that forwards every click, with the clicked view, to handleButtonClick on its
 * SetupHandler's owner.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class ButtonClickListener3 implements View.OnClickListener
{
    final SetupHandler owner;

    ButtonClickListener3(SetupHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.owner.handleButtonClick(v);
    }
}
