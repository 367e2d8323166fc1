package com.fendavel.dsoplannerfree;

/**
 * "Yes" of the catalog-off prompt: turns the catalog on and searches it again for the current
 * field.
 */
class CleanupRunnable implements Runnable {
    final CatalogSwitch owner;

    CleanupRunnable(CatalogSwitch owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.enable();
        owner.host.updateRangeSlider();
        owner.host.startSearch();
    }
}
