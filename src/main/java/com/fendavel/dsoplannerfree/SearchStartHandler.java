/*
 * Handler that, on any message, switches the search screen to its results layout, sets up a worker
 * thread, a handler and a result adapter on the owner, and starts the lookup.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

class SearchStartHandler extends Handler {
	final SearchActivity owner;

	SearchStartHandler(SearchActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// First pass, prepare to search.
		owner.setContentView(R.layout.sresult_activity);
		// The worker thread, its handler and the adapter are all assigned on the owner before
		// startLookup is called.
		owner.workerThread = new HandlerThread("");
		owner.workerThread.start();
		owner.workHandler = new Handler(owner.workerThread.getLooper());
		owner.adapter = new SearchResultAdapter(owner);
		owner.setListAdapter(owner.adapter);
		owner.setTitle(owner.getString(R.string.search_in_progress_));
		owner.setProgressBarIndeterminateVisibility(true);
		owner.startLookup(owner.query);
	}
}
