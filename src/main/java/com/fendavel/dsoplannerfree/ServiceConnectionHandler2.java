/*
 * Binds an ObservationListActivity to a service. On connection it casts the binder to
 * DownloadBinder, stores the service it returns in pictureManager and sets locationKnown. On
 * disconnection it only clears locationKnown.
 */
package com.fendavel.dsoplannerfree;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceConnectionHandler2 implements ServiceConnection {
    final ObservationListActivity owner;

    ServiceConnectionHandler2(ObservationListActivity observationlistactivity)
    {
        super();
        owner = observationlistactivity;
    }
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		com.fendavel.dsoplannerfree.d.DownloadBinder binder = (com.fendavel.dsoplannerfree.d.DownloadBinder) service;
		owner.pictureManager= binder.getService();
		owner.locationKnown = true;
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
     owner.locationKnown = false;
		
	}
  }
