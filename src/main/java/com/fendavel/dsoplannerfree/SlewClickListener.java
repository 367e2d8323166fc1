package com.fendavel.dsoplannerfree;

import android.view.View;

class SlewClickListener implements View.OnClickListener {

	final DetailsHandler outer;
	
	SlewClickListener(DetailsHandler outer) {
		this.outer = outer;
	}
	
	@Override
	public void onClick(View v) {
		ScopeController scopeController = ScopeController.getInstance();
		// The slew is sent only while isBusy() returns true; otherwise the click does nothing.
		if(scopeController.isBusy()) {
			scopeController.slewTo(outer.activity.currentObject.getRightAscension(), outer.activity.currentObject.getDeclination());
		}
	}
}
