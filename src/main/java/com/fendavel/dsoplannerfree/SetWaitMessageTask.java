/*
 * Runnable that puts its message into MainActivity's wait-message TextView, and does nothing when
 * that view isn't in the current layout.
 */
package com.fendavel.dsoplannerfree;

import android.widget.TextView;

class SetWaitMessageTask implements Runnable
{
    final MainActivity activity;    
    final String message;

   SetWaitMessageTask(MainActivity mainactivity, String s)
    {
        activity = mainactivity;    
        message =s;
    }

    public void run()
    {
        TextView msgbox = (TextView)activity.findViewById(R.id.pw_waitmessge);        

        if(msgbox != null)
            msgbox.setText(this.message);
        
    }
}
