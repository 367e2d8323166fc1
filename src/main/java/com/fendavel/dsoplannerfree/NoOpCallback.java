/*
 * ValueListener whose onValue ignores the value it receives.
 */
package com.fendavel.dsoplannerfree;

class NoOpCallback implements ValueListener {
	final ObservationListActivity owner;

	NoOpCallback(ObservationListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onValue(String filename) {
		// Do nothing
	}

}
