/*
 * Passes a ValueListener value to a StatusListener: the text goes to onStatus first, then
 * onComplete is called.
 */
package com.fendavel.dsoplannerfree;

final class TextCallbackAdapter implements ValueListener
{
    
    final StatusListener owner;
    
    TextCallbackAdapter(StatusListener dtfdtf1)
    {
        owner = dtfdtf1;
    }
    
    @Override
    public  void onValue(String s)
    {
        owner.onStatus(s);
        owner.onComplete();
    }
    
}
