/*
 * Redraws the search request list when a custom field edit returns, by telling its adapter the
 * data changed.
 */
package com.fendavel.dsoplannerfree;

class EditCallback implements ResultCallback3 {
    final SearchRequestActivity activity;

	EditCallback(SearchRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(CustomField data) {
		activity.requestAdapter.notifyDataSetChanged();
	}

}
