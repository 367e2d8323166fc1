/*
 * Removes one entry from list 3 in ListRegistry, keeps the owner's selected position on the same
 * entry, then posts an adapter refresh to the UI thread.
 */
package com.fendavel.dsoplannerfree;

class RemovePositionRunnable implements Runnable {
    private int position;
    final SearchRequestActivity owner;

    public RemovePositionRunnable(SearchRequestActivity owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        ListRegistry.getInstance().getList(3).remove(this.position);
        // keep the selection pointing at the same entry after the removal
        if (this.owner.selectedPosition != -1) {
            // Example with selection 5: removing 2 moves it to 4, removing 5 clears it to -1, and
            // removing 7 leaves it unchanged.
            if (this.position < this.owner.selectedPosition) {
                this.owner.selectedPosition--;
            } else if (this.position == this.owner.selectedPosition) {
                this.owner.selectedPosition = -1;
            }
        }
        this.owner.runOnUiThread(new AdapterRefreshRunnable(this));
    }
}
