package com.fendavel.dsoplannerfree;

class ShowDialogListener implements ValueListener {
	final RequestSaveCallback callback;

	ShowDialogListener(RequestSaveCallback requestSaveCallback) {
		this.callback = requestSaveCallback;
	}
	// end ShowDialogListener.new()

	@Override
	public void onValue(String text) {
		// Ignores the entered text and opens a new search-rule dialog for the callback state's
		// context, table and column.
		SearchRuleDialogHelper helper = new SearchRuleDialogHelper(
				this.callback.state.context, this.callback.state.tableName,
				this.callback.state.columnName);
		helper.initialize();
		helper.create().show();
		return;
	}
	// end onValue()
}
