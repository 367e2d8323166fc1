package com.fendavel.dsoplannerfree;

class FavoriteToggleListener implements ValueListener {
    final LocationsListActivity owner;
    final int position;

    FavoriteToggleListener(LocationsListActivity locations, int loc) {
        this.owner = locations;
        this.position = loc;
    }

    /**
     * Ignores the string; toggles the entry at position in list 7, then refreshes the list view.
     */
    public void onValue(String str) {
        FavoriteStore.getInstance().getList(7).toggle(position);
        owner.locationStore.notifyDataSetChanged();
    }
}
