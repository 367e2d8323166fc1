package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.Button;

class CycleClickListener implements android.view.View.OnClickListener {
	final RangeSliderPanel owner;
	final Button button;
	
	CycleClickListener(RangeSliderPanel owner, Button button) {
		this.owner = owner;
		this.button = button;
	}
	
	public void onClick(View v) {
		// The state runs 0, 1, 2, 3, 5 and back to 0. State 4 is skipped below, after the button's
		// visibility is decided.
		owner.cycleState++;
		if (owner.cycleState > 5) {
			owner.cycleState = 0;
		}
		// The button is visible only in state 3.
		if (owner.cycleState == 3) {
			button.setVisibility(View.VISIBLE);				
		} else {
			button.setVisibility(View.GONE);				
		}
		if (owner.cycleState == 4) owner.cycleState = 5;

		final SettingToggle mst = new SettingToggle(owner, owner.cycleState);
		if (!mst.isEnabled()) {
			mst.showDisabledPrompt();
		}
		owner.updateRangeSlider();
	}
}
