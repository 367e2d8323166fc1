package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class FolderPickClickListener implements View.OnClickListener
{
    
    final ChoiceRowItem owner;
    
    final TextView view;
    
    FolderPickClickListener(ChoiceRowItem o, TextView view)
    {
        owner = o;
        this.view = view;
    }
    
    @Override
    public  void onClick(View v)
    {
        Context context = owner.activity.getApplicationContext();
        
        // The start path and callback are static on BCa12, so they must be set before
        // it is started.
        BCa12.setStartPath(AppSettings.loadDirectory(context));
        // The callback gets the TextView to update with the chosen path.
        BCa12.setFileCallback(new FileSelectedCallback(this, owner.item, view));
        
        Intent intent = new Intent(owner.activity, BCa12.class);
        
        owner.activity.startActivity(intent);
    }
    
}
