/*
 * Runnable that removes the row view stored under the callback's button from the field container,
 * then removes that button's entry from fieldTexts, reaching both through the owner chain.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class ViewRemovalTask implements Runnable {
  final ButtonLabelCallback owner;

  ViewRemovalTask(ButtonLabelCallback buttonlabelcallback)
	    {
	        super();
	        owner = buttonlabelcallback;
	    
	    }
  
@Override
public void run() {
	 owner.owner.owner.addHolder.owner.fieldContainer
     .removeView((View)owner.owner.owner.addHolder.owner.rowViews
             .get(owner.button));
owner.owner.owner.addHolder.owner.fieldTexts.remove(owner.button);
}
}
