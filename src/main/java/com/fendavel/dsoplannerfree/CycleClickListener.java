/*
 * Steps the owner's catalog index through 0, 1, 2, 3, 5 on each click, wrapping from 5 to 0, shows
 * the button only at 3, then checks the new catalog with CatalogSwitch and refreshes the range
 * slider.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.Button;

class CycleClickListener implements android.view.View.OnClickListener {
	final FilterPanel owner;
	final Button button;
	
	CycleClickListener(FilterPanel owner, Button button) {
		this.owner = owner;
		this.button = button;
	}
	
	public void onClick(View v) {
		owner.catalog++;
		if (owner.catalog > 5) {
			owner.catalog = 0;
		}
		if (owner.catalog == 3) {
			button.setVisibility(View.VISIBLE);				
		} else {
			button.setVisibility(View.GONE);				
		}
		if (owner.catalog == 4) owner.catalog = 5;

		final CatalogSwitch mst = new CatalogSwitch(owner, owner.catalog);
		if (!mst.isEnabled()) {
			mst.showDisabledPrompt();
		}
		owner.updateRangeSlider();
	}
}
