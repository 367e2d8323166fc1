/*
 * On click, builds a search rule dialog for a new blank CustomField and shows it tracked by the
 * owner's activity. The result goes to an AddItemListener bound to this listener.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class DialogOpenListener implements View.OnClickListener
{
	final SRequestHandler	owner;

	DialogOpenListener(SRequestHandler owner)
	{
		this.owner = owner;
	}	
	
	
	@Override
	public void onClick( View v )
	{
		// construct and open dialog
		CustomField field = new CustomField( "", "", "" );
		AddItemListener observer = new AddItemListener( this );
		owner.activity.trackDialog( new SearchRuleDialogHelper( field, observer, owner.activity ).buildDialog() ).show();
	}
}
