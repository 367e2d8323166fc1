/*
 * Sets up the add-fields screen when a message is handled: it sets the layout, loads the stored
 * fields preference into the owning activity, and wires three buttons to listeners that each
 * receive this handler.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AddFieldsHandler extends Handler {
    final AddFieldsActivity owner;
    
    AddFieldsHandler(AddFieldsActivity activity) {
        super();
        owner = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        owner.setContentView(R.layout.add_fields);
        owner.fieldsValue = AppSettings.loadSettingString(owner, 
                AppConstants.ADD_FIELDS_PREF_KEY, "");
        // An empty or unset preference (the default passed is "") closes the activity before any
        // button is wired.
        if("".equals(owner.fieldsValue)) {
            owner.finish();
        }else {
            {
                View view = owner.findViewById(R.id.fsa_btn);
                view.setOnClickListener(new AddFieldRowListener(this));
            }
            {
                View view = owner.findViewById(R.id.fsa_ok_btn);
                view.setOnClickListener(new SaveFieldsClickListener(this));
            }
            {
                View view = owner.findViewById(R.id.fsa_help_btn);
                view.setOnClickListener(new AddFieldClickListener(this));
            }
        }
    }
}
