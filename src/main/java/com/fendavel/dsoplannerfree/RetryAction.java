/*
 * On any value, removes a row from the note list, deletes its ObservationRecord from the store and
 * refreshes the activity.
 */
package com.fendavel.dsoplannerfree;

class RetryAction implements ValueListener {
	final NoteListActivity owner;
	
	public RetryAction(NoteListActivity owner, ObservationRecord p, int rowIndex)
	{
		this.owner = owner;
		this.p = p;
		this.rowIndex = rowIndex;
	}
	
	private ObservationRecord p;
	private int rowIndex;

	@Override
	public void onValue(String obj) {
		// The row leaves the list before the store opens, so it is gone even when opening fails
		// and the error dialog shows instead.
		owner.noteList.remove(rowIndex);
		ObjectStore store = new ObjectStore();
		ErrorLog errorLog = new ErrorLog();
		store.open(errorLog);
		if (errorLog.hasErrors()) {
			errorLog.showErrorDialog(owner);
		}
		else {
			store.delete(p);
			store.close();
			owner.refreshAfterChange();
		}
	}
	
}
