package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.expansion.ExpansionFile;
import com.fendavel.dsoplannerfree.expansion.SkyFrame;

class ExpansionSetupRunnable implements Runnable {
	final ExpansionLoader owner;

	ExpansionSetupRunnable(ExpansionLoader t) {
		owner = t;
	}

	@Override
	public void run() {
		// The frame must exist first because the ExpansionFile constructor takes it. The callback
		// is attached after construction.
		owner.skyFrame = new SkyFrame();
		owner.expansionFile = new ExpansionFile(1.0, owner.context, owner.skyFrame, MainActivity.encodedConfig);
		owner.expansionFile.setCallback(new LicenseCallback(owner));
	}
}
