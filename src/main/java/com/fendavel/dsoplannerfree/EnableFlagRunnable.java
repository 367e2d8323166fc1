/*
 * Runnable that sets backPressArmed to true on its owning MainActivity when run.
 */
package com.fendavel.dsoplannerfree;

class EnableFlagRunnable implements Runnable {
    final MainActivity owner;

    EnableFlagRunnable(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.backPressArmed = true;
    }
}
