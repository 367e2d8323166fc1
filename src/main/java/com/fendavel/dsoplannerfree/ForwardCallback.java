package com.fendavel.dsoplannerfree;

class ForwardCallback implements StringCallback {
	final ObservationListActivity owner;

	ForwardCallback(ObservationListActivity a) {
		owner = a;
	}

	@Override
	public void onResult(String value) {
		owner.forwardToThread(value);
	}

}
