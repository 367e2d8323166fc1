/*
 * Forwards each picker value change to the owning Ca12 by calling its registerUpdateReceiver; it
 * keeps no state of its own.
 */
package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.picker.ChangeListener;

class DelegatingDoneListener implements ChangeListener
{
    
    final Ca12 owner;
    
    DelegatingDoneListener(Ca12 ca)
    {
        this.owner = ca;
    }
    
    @Override
    public  void onValueChanged()
    {
        owner.registerUpdateReceiver();
    }
    
}
