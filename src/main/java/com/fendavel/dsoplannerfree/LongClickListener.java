/*
 * Opens the owner's menu on a long click when popup menus are enabled.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {
	final SetupHandler setup;

	LongClickListener(SetupHandler setup) {
		this.setup = setup;
	}
	// end LongClickListener.new()

	@Override
	public boolean onLongClick(View lcView) {
		if (!AppState.usePopupMenus) {
			// True in both branches, so the long click is consumed even when no menu opens.
			return true;
		}

		this.setup.owner.doMenu(lcView);
		return true;
	}
	// end onLongClick()
}
