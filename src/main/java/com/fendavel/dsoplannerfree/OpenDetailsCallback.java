package com.fendavel.dsoplannerfree;

/**
 * "Yes" of the go-to-other-details prompt: opens the details screen of the action's object.
 */
class OpenDetailsCallback implements Runnable {
    final DetailsDialogAction owner;

    OpenDetailsCallback(DetailsDialogAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new ActivityLauncher2(owner.item, owner.activity).execute();
    }
}
