package com.fendavel.dsoplannerfree;

import android.view.View;

/**
 * Removes the button's view from the container and drops the button from the list. The viewMap
 * entry itself is kept.
 */
class ViewRemovalTask implements Runnable {
  final ButtonLabelCallback owner;

  ViewRemovalTask(ButtonLabelCallback buttonlabelcallback)
	    {
	        super();
	        owner = buttonlabelcallback;
	    
	    }
  
@Override
public void run() {
	 owner.owner.owner.owner.owner.container
     .removeView((View)owner.owner.owner.owner.owner.viewMap
             .get(owner.button));
owner.owner.owner.owner.owner.buttons.remove(owner.button);
}
}
