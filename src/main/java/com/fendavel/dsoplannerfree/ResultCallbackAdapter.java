package com.fendavel.dsoplannerfree;

class ResultCallbackAdapter implements ValueListener {
    final EyepieceListActivity activity;
    final UserObject item;

    ResultCallbackAdapter(EyepieceListActivity activity, UserObject item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * The entered value is ignored. The store is opened and closed around this single delete.
     */
    @Override
    public void onValue(String value) {
        LocationStore store = new LocationStore();
        store.open();
        store.delete(item);
        store.close();
        // Locations are reloaded before refresh so the list no longer shows the deleted entry.
        AppSettings.loadPlanetTerms();
        this.activity.refresh();
    }
}
