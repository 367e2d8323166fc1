/*
 * Opens a dialog for choosing the equinox when a detail row is clicked. It offers the 2000 and
 * current choices, fills in the row item's extra value, and passes the picked item to
 * ChoiceCallback.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class EquinoxDialogClickListener implements View.OnClickListener {

	final TextView textView;
	final DetailRowView outer;
	
	EquinoxDialogClickListener(DetailRowView outer, TextView textView) {
		this.outer = outer;
		this.textView = textView;
	}
	
	@Override
	public void onClick(View v) {
		
		InputDialog equinoxDialog = new InputDialog(outer.activity2);								
		equinoxDialog.setTitle(
			AppState.getContext().getString(R.string.select_equinox)
		);
		equinoxDialog.setMessage(
			""
		);								
		equinoxDialog.setBackBlocked(false);
		String[] items = {AppState.getContext().getString(R.string._2000), AppState.getContext().getString(R.string.current)};
		// The item's extra must be an Integer; any other type fails this cast.
		equinoxDialog.setInputText(String.valueOf((Integer)outer.item.getExtra()));								
		equinoxDialog.setItems(items, new ChoiceCallback(this, items));
		outer.activity2.trackDialog((Dialog) equinoxDialog).show();
	}
}
