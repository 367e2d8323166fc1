/*
 * Runs the activity's hasNotes check on a background thread. Back on the UI thread it stores the
 * result in picturesLoaded and refreshes the list adapter.
 */
package com.fendavel.dsoplannerfree;

import android.os.AsyncTask;

class LocationSearchTask extends AsyncTask<Void, Void, Boolean> {
	
	final ObservationListActivity outer;
	
	LocationSearchTask(ObservationListActivity outer) {
		this.outer = outer;
	}
	
	protected Boolean performSearch(Void... params) {	    		
		Boolean hasPictures = outer.hasNotes();
		return hasPictures;
	}
	
	protected void applyResult(Boolean hasPictures) {
		// This runs from onPostExecute, so the adapter is notified on the UI thread.
		outer.picturesLoaded = hasPictures;							
		outer.listAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return performSearch(params);
	}
	
	@Override
    protected void onPostExecute(Boolean result) {
		applyResult(result);
	}
}
