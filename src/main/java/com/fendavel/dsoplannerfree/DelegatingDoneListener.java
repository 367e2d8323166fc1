package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.picker.ChangeListener;

class DelegatingDoneListener implements ChangeListener
{
    
    final DateTimePickerActivity owner;
    
    DelegatingDoneListener(DateTimePickerActivity ca)
    {
        this.owner = ca;
    }
    
    @Override
    public  void onValueChanged()
    {
        // Every value change re-registers the owner's update receiver.
        owner.registerUpdateReceiver();
    }
    
}
