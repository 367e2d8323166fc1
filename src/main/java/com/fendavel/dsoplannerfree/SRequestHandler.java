/*
 * On its message, builds the search-request screen: layout, adapter, add button, menus and the
 * saved selection.
 */
package com.fendavel.dsoplannerfree;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class SRequestHandler extends Handler {
	final SearchRequestActivity activity;

	SRequestHandler(SearchRequestActivity ga) {
		super();
		this.activity = ga;
	}
	//end SRequestHandler.new()

	@Override
	public void handleMessage(Message msg) {
		// The layout must be set before findViewById, or the add-button lookup finds nothing.
		activity.setContentView(R.layout.srequest_activity);
		activity.requestAdapter = new SRequestAdapter(activity);
		activity.setListAdapter(activity.requestAdapter);
		View view = activity.findViewById(R.id.srequest_add);
		view.setOnClickListener(new DialogOpenListener(this));
		activity.buildExportMenu();
		activity.buildRequestMenu();
		SharedPreferences prefs = AppSettings.loadSettings(activity);
		// With no saved index the selection becomes -1.
		int position = prefs.getInt(AppConstants.selectedEntryIndexKey, -1);
		activity.selectedPosition = position;
	}
	//end handleMessage()
}
