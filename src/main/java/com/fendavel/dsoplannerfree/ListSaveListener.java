/*
 * Deletes every note in the activity's list from the object store, then empties the list and
 * refreshes the screen.
 */
package com.fendavel.dsoplannerfree;

import java.util.Iterator;

class ListSaveListener implements ValueListener {
	final NoteListActivity activity;
	ListSaveListener(NoteListActivity activity) {
		this.activity = activity;
	}
	//end ListSaveListener.new()

	@Override
	public void onValue(String text) {
		Iterator iterator = activity.noteList.iterator();
		ObjectStore writer = new ObjectStore();
		ErrorLog errorLog = new ErrorLog();
		// If opening reports errors, the error dialog is shown and nothing is deleted, cleared or
		// refreshed.
		writer.open(errorLog);
		if (errorLog.hasErrors()) {
			errorLog.showDialog(this.activity);
			return;
		}

		// Each note is deleted one by one through the same open store before it is closed.
		while (iterator.hasNext()) {
			ObservationRecord ob = (ObservationRecord) iterator.next();
			writer.delete(ob);
		}

		writer.close();
		// The in-memory list is cleared only after all deletes and the close.
		activity.noteList.clear();
		activity.refreshAfterChange();
	}
	//end onValue()
}
