package com.fendavel.dsoplannerfree;

/**
 * OK listener of the find-in-list dialog: keeps the text for the next search and starts the
 * search over the shown rows (event 25).
 */
class ExportNameCallback implements ValueListener {
	final QueryListActivity owner;

	ExportNameCallback(QueryListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onValue(String value) {
		String text = InputDialog.getLastInput();
		AppSettings.setPref(AppConstants.findTextKey, text, owner);
		owner.worker.handleEvent(25, new Pair(text, owner.items));
	}
}
