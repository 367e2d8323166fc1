/*
 * Click handler that adds the activity's current SkyObject to the list chosen in preferences, then
 * hides the button and sets the activity's dismissed flag.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;
import android.widget.Button;

import java.util.Arrays;

class DismissClickListener implements View.OnClickListener {

	final DetailsHandler owner;
	final Button button;
	DismissClickListener(DetailsHandler owner, Button button) {
		this.owner = owner;
		this.button = button;
	}
	
	public void onClick(View v) {
		// Only a SkyObject can be added. Anything else leaves the button and the flag
		// untouched.
		if (owner.activity.currentObject instanceof SkyObject) {

    		// The list id comes from PREF_LIST_ID, with 20 used when the preference is unset.
    		int objCount = AppSettings.getPreferences(owner.activity).getInt(AppConstants.PREF_LIST_ID, 20);

    		// The one-argument CollectionIterable constructor is used, so the object is added as
    		// is, without unwrapping.
    		ListRegistry.getInstance().getList(objCount).addAll(new CollectionIterable(Arrays.asList((SkyObject)owner.activity.currentObject)));

    		button.setVisibility(View.INVISIBLE);
    		this.owner.activity.dismissed = true;
    	}
		
	}
}
