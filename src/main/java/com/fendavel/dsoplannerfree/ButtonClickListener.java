/*
 * Click listener that has the activity held by the given InitHandler run option action 1.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final InitHandler owner;

	ButtonClickListener(InitHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.runOptionAction(1);
	}
}
