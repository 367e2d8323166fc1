package com.fendavel.dsoplannerfree;

class ThreadStartListener implements ValueListener
{
    
    final AuthErrorDialogRunnable owner;
    
    ThreadStartListener(AuthErrorDialogRunnable nscnsc1)
    {
        owner = nscnsc1;
    }
    
    @Override
    public  void onValue(String s)
    {
        // Starts a ConnectionStarter on a new thread, passing the activity as owner and context.
        new Thread(new ConnectionStarter(owner.owner.owner, owner.owner.owner)).start();
    }
    
}
