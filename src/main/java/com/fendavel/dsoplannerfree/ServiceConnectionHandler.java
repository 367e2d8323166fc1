/*
 * When the bound service connects, it schedules the view's unbind. It then sends the service one
 * one-way transaction, code 1, carrying a fresh random number, a string from decodeAction and a
 * ServiceBinder callback for the view.
 */
package com.fendavel.dsoplannerfree;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ServiceConnectionHandler
    implements ServiceConnection
{
    final String descriptor;
    final SkyView view;

    ServiceConnectionHandler(SkyView skyView, String s)
    {
        view = skyView;
        descriptor = s;
        
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        view.scheduleUnbind();
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken(descriptor);
            // The random int is stored on view.refreshCounter and written widened to a long.
            view.refreshCounter = SkyView.random.nextInt();
            parcel.writeLong(view.refreshCounter);
            
            String checksum = AppConstants.KEY_PREFIX + AppSettings.spareKeyLima;
            parcel.writeString(this.view.decodeAction(checksum));
            parcel.writeStrongBinder(new ServiceBinder(view));
            // Flag 1 is FLAG_ONEWAY, so transact returns without waiting for a reply. A
            // RemoteException is ignored and the parcel is still recycled.
            ibinder.transact(1, parcel, null, 1);
        }
        catch(RemoteException remoteexception)
        {
        }
        parcel.recycle();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname)
    {
    }
}
