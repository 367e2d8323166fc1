package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.licensing.ExpansionFile;
import com.fendavel.dsoplannerfree.licensing.SkyFrame;

class ExpansionSetupRunnable implements Runnable {
	final ExpansionDownloader owner;

	ExpansionSetupRunnable(ExpansionDownloader t) {
		owner = t;
	}

	@Override
	public void run() {
		// The frame must exist first because the ExpansionFile constructor takes it. The check
		// is started, with its callback, after construction.
		owner.skyFrame = new SkyFrame();
		owner.expansionFile = new ExpansionFile(1.0, owner.context, owner.skyFrame, MainActivity.decodedLongText);
		owner.expansionFile.start(new LicenseCallback(owner));
	}
}
