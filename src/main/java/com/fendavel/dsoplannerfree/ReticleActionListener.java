package com.fendavel.dsoplannerfree;

class ReticleActionListener implements ValueListener {
	final DownloadHelper owner;
	final int action;
	final String key;

	ReticleActionListener(DownloadHelper owner, int action, String key) {
		this.owner = owner;
		this.action = action;
		this.key = key;
	}

	@Override
	public void onValue(String filename) {
		// Does nothing without a reticle; action 0 applies the first step, 1 the second, other
		// values nothing. The filename is unused.
		Reticle reticle = owner.activity.skyView.getReticle();

		if (reticle != null) {
			switch (action) {
			case 0:
				AppConfig.reticleHelper.applyFirst(reticle, owner.activity.skyView, 
								owner.activity.skyService);
				break;

			case 1:
				AppConfig.reticleHelper.applySecond(reticle, owner.activity.skyView, 
								owner.activity.skyService);
				break;

			}
		}
	}
}
