/*
 * On click, asks the note editor for its action dialog, registers it through trackDialog and shows
 * it; the cast requires buildActionDialog to return a Dialog.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.view.View;

class ShowDialogListener2 implements View.OnClickListener
{
	final NoteEditActivity host;
	
	ShowDialogListener2(NoteEditActivity host)
	{
		this.host = host;
	}
	
	public void onClick(View v)
	{
		Object delegateLoader = host.buildActionDialog();
		Dialog dialog = (Dialog)delegateLoader;
		host.trackDialog(dialog).show();
	}
}
