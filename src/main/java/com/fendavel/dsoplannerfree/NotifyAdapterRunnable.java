/*
 * Runnable that calls notifyDataSetChanged on the LocationsListActivity's locationStore when run.
 */
package com.fendavel.dsoplannerfree;

class NotifyAdapterRunnable implements Runnable
{
    
    final LocationsListActivity owner;
    
    NotifyAdapterRunnable(LocationsListActivity aa)
    {
        this.owner = aa;
    }
    
    @Override
    public void run()
    {
        owner.locationStore.notifyDataSetChanged();
    }
    
}
