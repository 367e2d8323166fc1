/*
 * Any click deactivates the setup handler's owner by calling setActive(false), whatever view was
 * clicked.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
    final SetupHandler setup;
    
    ToggleClickListener(SetupHandler setup) {
      this.setup = setup;
    }
    
    @Override
    public void onClick(View view) {
      setup.owner.setActive(false);
    }
  }
