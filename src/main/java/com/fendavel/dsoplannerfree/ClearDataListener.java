package com.fendavel.dsoplannerfree;

class ClearDataListener implements ValueListener
{
    
    final TelescopeActivity activity;
    
    ClearDataListener(TelescopeActivity ca)
    {
        activity = ca;
    }
    
    @Override
    public  void onValue(String s)
    {
        // Clears list 4 and deletes all database rows, then asks the activity to refresh with
        // message 0.
        ListRegistry.getInstance().getList(4).clear();
        
        DsoDatabase database = new DsoDatabase();
        
        database.open();
        database.deleteAll();
        database.close();
        
        activity.refreshHandler.sendEmptyMessage(0);
        
    }
    
}
