/*
 * Saves the dialog's last input as the find-text preference, then hands that input, the list
 * cursor and the data source to the task runner as event 4.
 */
package com.fendavel.dsoplannerfree;

class ResultCallback implements ValueListener
{
	final ViewDatabaseActivity listForm;
	
	ResultCallback(ViewDatabaseActivity form)
	{
		listForm = form;
	}
	
	@Override
	public void onValue(String dialogTag)
	{
		String inputValue = InputDialog.getLastInput();
		AppSettings.setPref(AppConstants.findTextKey, inputValue, listForm);
		Triple record = new Triple(InputDialog.getLastInput(), listForm.listAdapter.getCursor(), listForm.dataSource);
		listForm.taskRunner.handleEvent(4, record);
	}
}
