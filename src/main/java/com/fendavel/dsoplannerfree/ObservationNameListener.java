package com.fendavel.dsoplannerfree;

class ObservationNameListener implements ValueListener
{
    
    final ObservationListActivity activity;
    
    ObservationNameListener(ObservationListActivity qa)
    {
        activity = qa;
    }
    
    /**
     * The argument is ignored. The name comes from the dialog's last input and is also saved as
     * the find text that the Find dialog opens with.
     */
    @Override
    public  void onValue(String s)
    {
        String value = InputDialog.getLastInput();
        
        AppSettings.setPref(AppConstants.findTextKey, value, activity);
        
        // The currently visible items are registered under the entered name, then the list is
        // redrawn.
        ListItemSource source = new ListItemSource(activity.visibleItems);
        
        activity.listController.start(source, value);
        
        activity.gotoNextMatch();
    }
    
}
