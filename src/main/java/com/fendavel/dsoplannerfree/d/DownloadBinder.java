/*
 * Binder that DownloadService returns from onBind, giving bound clients direct access to that
 * service instance.
 */
package com.fendavel.dsoplannerfree.d;

import android.os.Binder;

public class DownloadBinder extends Binder {
	final DownloadService service;
	
	public DownloadBinder(DownloadService service) {
		this.service=service;
	}
	
	public DownloadService getService() {
		return service;
	}
}
