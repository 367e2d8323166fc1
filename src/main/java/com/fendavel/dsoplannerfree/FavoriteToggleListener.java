package com.fendavel.dsoplannerfree;

class FavoriteToggleListener implements ValueListener {
    final LocationsListActivity owner;
    final int position;

    FavoriteToggleListener(LocationsListActivity locations, int loc) {
        this.owner = locations;
        this.position = loc;
    }

    /**
     * Ignores the string; removes the entry at position in list 7, then refreshes the list view.
     */
    public void onValue(String str) {
        ListRegistry.getInstance().getList(7).remove(position);
        new DatabaseInitializer(owner).saveList(7);
        owner.locationStore.notifyDataSetChanged();
    }
}
