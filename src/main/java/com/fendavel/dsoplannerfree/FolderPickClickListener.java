package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class FolderPickClickListener implements View.OnClickListener
{
    
    final DetailsPanel owner;
    
    final TextView view;
    
    FolderPickClickListener(DetailsPanel o, TextView view)
    {
        owner = o;
        this.view = view;
    }
    
    @Override
    public  void onClick(View v)
    {
        Context context = owner.activity.getApplicationContext();
        
        // The start path and callback are static on FileSelectActivity, so they must be set before
        // it is started.
        FileSelectActivity.setStartPath(AppSettings.getDefaultPath(context));
        // The callback gets the TextView to update with the chosen path.
        FileSelectActivity.setFileCallback(new FileSelectedCallback(this, owner.hostActivity, view));
        
        Intent intent = new Intent(owner.activity, FileSelectActivity.class);
        
        owner.activity.startActivity(intent);
    }
    
}
