/*
 * On a value, takes the sky view's reticle and has SkyCache show it (action 0) or show it as a
 * block (action 1). Other actions and a null reticle do nothing, and the received filename is
 * ignored.
 */
package com.fendavel.dsoplannerfree;

class ReticleActionListener implements ValueListener {
	final SkyOptionCallback owner;
	final int action;
	final String key;

	ReticleActionListener(SkyOptionCallback owner, int action, String key) {
		this.owner = owner;
		this.action = action;
		this.key = key;
	}

	@Override
	public void onValue(String filename) {
		Reticle reticle = owner.activity.skyView.getReticle();

		if (reticle != null) {
			switch (action) {
			case 0:
				SkyCache.getInstance().show(reticle, owner.activity.skyView, 
								owner.activity.skyService);
				break;

			case 1:
				SkyCache.getInstance().showBlock(reticle, owner.activity.skyView, 
								owner.activity.skyService);
				break;

			}
		}
	}
}
