package com.fendavel.dsoplannerfree;

class FinishOnResultListener implements ValueListener {
	final HostHolder owner;

	FinishOnResultListener(HostHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onValue(String result) {
		// The result text is ignored. Any value finishes the activity.
		owner.owner.activity.finish();
	}
}
