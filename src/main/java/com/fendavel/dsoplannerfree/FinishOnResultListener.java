/*
 * Closes the activity reached through the owner chain as soon as any value arrives; the value
 * itself is ignored.
 */
package com.fendavel.dsoplannerfree;

class FinishOnResultListener implements ValueListener {
	final LicenseRejectRunnable owner;

	FinishOnResultListener(LicenseRejectRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onValue(String result) {
		owner.owner.owner.finish();
	}
}
