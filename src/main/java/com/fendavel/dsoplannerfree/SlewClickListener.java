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
		// The slew is sent only while the scope is connected; otherwise the click does nothing.
		if(scopeController.isConnected()) {
			scopeController.slewTo(outer.activity.currentObject.getRightAscension(), outer.activity.currentObject.getDeclination());
		}
	}
}
