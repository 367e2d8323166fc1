package com.fendavel.dsoplannerfree;

class EditCallback implements ItemAddListener {
    final SearchRequestActivity activity;

	EditCallback(SearchRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ListItemData data) {
		activity.requestAdapter.notifyDataSetChanged();
	}

}
