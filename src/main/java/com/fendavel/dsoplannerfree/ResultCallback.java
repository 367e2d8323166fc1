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
		// The last input is saved as the database name, then queued under task code 4 with the
		// adapter's path.
		String inputValue = InputDialog.getLastInput();
		AppSettings.saveSetting(AppConstants.findTextKey, inputValue, listForm);
		QueuedFile record = new QueuedFile(InputDialog.getLastInput(), listForm.listAdapter.getPath(), listForm.databaseFile);
		listForm.taskRunner.dispatch(4, record);
	}
}
