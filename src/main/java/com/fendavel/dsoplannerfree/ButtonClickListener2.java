/*
 * Click handler that asks the owner's activity to run option action 5 each time the view is
 * tapped.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class ButtonClickListener2 implements View.OnClickListener {
    final InitHandler owner;

    ButtonClickListener2(InitHandler owner) {
		super();
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
        owner.activity.runOptionAction(5);
    }
}
