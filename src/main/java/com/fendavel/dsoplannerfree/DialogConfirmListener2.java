/*
 * OK-button handler for an input dialog. It saves the input, dismisses the dialog, then passes the
 * value to the OK listener if one is set.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class DialogConfirmListener2 implements View.OnClickListener
{
	final InputDialog			dialog;

	
	DialogConfirmListener2( InputDialog dialog )
	{
		this.dialog = dialog;
	}
	
	
	@Override
	public void onClick( View v )
	{
		// saveInput runs first so that inputValue is read after it.
		dialog.saveInput();
		dialog.dismiss();
		if( dialog.okListener != null )	{
			dialog.okListener.onValue( dialog.inputValue );
		}
	}
}
