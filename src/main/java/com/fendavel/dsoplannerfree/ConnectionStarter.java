/*
 * Builds one ClientConfig at construction from MainActivity.keyData, a fixed prefix joined with
 * the package name, and the installation id. Each run then replaces the owner's PatchFile and
 * ExpansionFile, and starts the new ExpansionFile with a fresh ResponseHandler as its listener.
 * The config and context are shared by every run. The two schedule methods only post other
 * runnables to the owner's handler.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;

import com.fendavel.dsoplannerfree.licensing.ClientConfig;
import com.fendavel.dsoplannerfree.licensing.ExpansionFile;
import com.fendavel.dsoplannerfree.licensing.InstallationId;
import com.fendavel.dsoplannerfree.licensing.PatchFile;
import com.fendavel.dsoplannerfree.licensing.ResponseCallback;

class ConnectionStarter implements Runnable {
	final MainActivity owner;
	int sessionId;
	ClientConfig config;
	public boolean enabled;
	private Context context;
	private ResponseCallback listener;
	private double scale;

	ConnectionStarter(MainActivity owner, Context context) {
		this.owner = owner;
		sessionId = 192367;
		enabled = true;
		scale = 1;
		config = new ClientConfig(MainActivity.keyData, "-sKrt19#Hm." + owner.getPackageName(),
		  InstallationId.getInstallId(owner.getApplicationContext()));
		this.context = context;
	}

	@Override
	public void run() {
		// Stops the ExpansionFile from an earlier run before the field is overwritten, because its
		// reference is lost afterwards.
		if (owner.expansionFile != null) {
			owner.expansionFile.stop();
		}
		listener = new ResponseHandler(this);
		owner.patchFile = new PatchFile(context, config);
		owner.expansionFile = new ExpansionFile(scale, context, owner.patchFile, MainActivity.decodedLongText);
		owner.expansionFile.start(listener);
	}

	public void scheduleRun() {
		owner.handler.post(new LicenseRejectRunnable(this));
	}

	public void scheduleStop() {
		owner.handler.post(new AuthErrorDialogRunnable(this));
	}
}
