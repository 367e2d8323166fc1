/*
 * Handler whose handleMessage sets up the telescope list screen by writing straight into its
 * TelescopeActivity's fields. It resets the edited entry, shows the list layout and turns pick
 * mode on when the launching intent's action equals ACTION_PICK. It then attaches a new
 * ScopeListAdapter and wires the new-scope button.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

class ActivityHandler2 extends Handler
{
    final TelescopeActivity activity;


    ActivityHandler2(TelescopeActivity activity)
    {
		super();
		this.activity = activity;
	}


    @Override
	public void handleMessage(Message msg)
	{
		activity.editedScope = new EntryWrapper();
        // The layout must be in place before findViewById below, or the button lookup finds no
        // view.
        activity.setContentView(R.layout.activity_telescope_list);

		activity.pendingName = activity.getIntent().getAction();
        if (AppConstants.ACTION_PICK.equals(activity.pendingName))
        {
            activity.pickMode = true;
        }

        activity.listAdapter = new ScopeListAdapter(activity);
        activity.setListAdapter(activity.listAdapter);

        activity.registerRefreshReceiver();
        activity.unregisterRefreshReceiver();

        // configuring the button
        activity.menuAnchor = (Button) activity.findViewById(R.id.scope_new);
        // The listener is given this handler rather than the activity, so it reaches the activity
        // through the handler's field.
        activity.menuAnchor.setOnClickListener(new TelescopeButtonListener(this));
	}
}
