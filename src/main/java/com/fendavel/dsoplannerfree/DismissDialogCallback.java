package com.fendavel.dsoplannerfree;

class DismissDialogCallback implements StringCallback
{
    final DownloadDialogHandler owner;
    
    DismissDialogCallback(DownloadDialogHandler owner) {
      this.owner = owner;
    }
    
    @Override
    public void onResult(String result) {
      // The result string is ignored; any result dismisses the owner's request.
      owner.request.dismiss();
    }
  }
