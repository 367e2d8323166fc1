/*
 * Dismisses the owner's request dialog whenever a value arrives, ignoring the value itself.
 */
package com.fendavel.dsoplannerfree;

class DismissDialogCallback implements ValueListener
{
    final SkyOptionCallback owner;
    
    DismissDialogCallback(SkyOptionCallback owner) {
      this.owner = owner;
    }
    
    @Override
    public void onValue(String result) {
      owner.request.dismiss();
    }
  }
