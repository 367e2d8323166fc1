/*
 * Tracks the binding between SkyActivity and its download service. On connect the binder is cast
 * to DownloadBinder, its service is stored in skyService and serviceBound is set. On disconnect
 * only the flag is cleared, so skyService keeps the old reference.
 */
package com.fendavel.dsoplannerfree;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fendavel.dsoplannerfree.d.DownloadBinder;

class SkyServiceConnection implements ServiceConnection {
    final SkyActivity owner;
    
    SkyServiceConnection(SkyActivity activity) {
        owner = activity;
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) { 
        DownloadBinder binder = (DownloadBinder) service;
        owner.skyService = binder.getService();
        owner.serviceBound = true;
    }
    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        owner.serviceBound = false;
    }
}
