/*
 * Click listener that tells the MainActivity to unregister its command receiver; the clicked view
 * is ignored.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class PanelClickListener implements View.OnClickListener
{
    
    final MainActivity panel;
    
    PanelClickListener(MainActivity pa)
    {
        panel = pa;
    }
    
    @Override
    public  void onClick(View v)
    {
        panel.unregisterCommandReceiver();
    }
    
}
