/*
 * Records a move within the observation list so it can be applied later. The caller sets both
 * indices and calls markPending; applySwap then looks up the current list by the id stored in
 * preferences, moves the entry at fromIndex before the entry at toIndex, and clears the pending
 * flag.
 */
package com.fendavel.dsoplannerfree;

import android.content.SharedPreferences;

class PendingSwap
{
    final ObservationListActivity host;
    boolean pending;
    int fromIndex;
    int toIndex;

    PendingSwap(ObservationListActivity owner)
    {
        host = owner;
        pending = false;
    }

    public void setToIndex(int toIndexValue)
    {
        toIndex = toIndexValue;
    }

    public void setFromIndex(int fromIndexValue)
    {
        fromIndex = fromIndexValue;
    }

    public void markPending()
    {
        pending = true;
    }

    public boolean isPending()
    {
        return pending;
    }

    public void applySwap()
    {
        SharedPreferences prefs = AppSettings.getPreferences(host);
        // When no list id is stored, id 20 is used.
        int currentSortMode = prefs.getInt(AppConstants.PREF_LIST_ID, 20);
        ListRegistry registry = ListRegistry.getInstance();
        ItemList spec = (ItemList)registry.get(currentSortMode);
        int listSize = host.visibleItems.size();
        int outOfBounds = -1;

        // Both indices have to lie between 0 and size - 1; with four visible items, a toIndex of 4
        // skips the move.
        if ((toIndex > outOfBounds) && (toIndex < listSize))
        {
            if ((fromIndex > outOfBounds) && (fromIndex < listSize))
            {
                SelectableEntry pivot = (SelectableEntry)host.visibleItems.get(toIndex);
                SelectableEntry anchor = (SelectableEntry)host.visibleItems.get(fromIndex);
                spec.moveBefore(pivot, anchor);
            }
        }

        // Cleared whether or not the move happened, so an out-of-range request is dropped rather
        // than retried.
        pending = false;
    }
}
