package com.fendavel.dsoplannerfree;

class ClearCallbackListener implements ValueListener {
	final ObservationListActivity activity;
	final SortableList list;

	ClearCallbackListener(ObservationListActivity qa, SortableList list1) {
		activity = qa;
		list = list1;
	}

	/**
	 * Clears the list first. skyView may be null, so the chart is refreshed only when it exists.
	 */
	public void onValue(String value) {
		list.clear();
		this.activity.unregisterLocalReceiver();
		this.activity.setListName("");
		if (activity.skyView != null) {
			this.activity.skyView.refreshObjects();
		}
	}
}
