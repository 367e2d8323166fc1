package com.fendavel.dsoplannerfree;

class DismissDialogCallback implements ValueListener
{
    final DownloadDialogHandler owner;
    
    DismissDialogCallback(DownloadDialogHandler owner) {
      this.owner = owner;
    }
    
    @Override
    public void onValue(String result) {
      // The result string is ignored; any result dismisses the owner's request.
      owner.request.dismiss();
    }
  }
