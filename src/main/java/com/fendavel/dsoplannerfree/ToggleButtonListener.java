/*
 * Flips a Boolean kept in the button's tag, then labels the button counterclockwise when the tag
 * is true and clockwise when it is false.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.Button;

class ToggleButtonListener implements View.OnClickListener {
	final SkyActivity owner;
	final Button button;

	ToggleButtonListener(SkyActivity owner, Button button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		boolean flow;

		// The tag must already hold a Boolean; a null or non-Boolean tag throws here.
		flow = !((Boolean)button.getTag());
		
		button.setTag(flow);
		button.setText(flow ? R.string.counterclockwise : R.string.clockwise);		
	}
}
