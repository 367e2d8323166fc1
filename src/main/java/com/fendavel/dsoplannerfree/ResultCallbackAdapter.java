package com.fendavel.dsoplannerfree;

class ResultCallbackAdapter implements ValueListener {
    final EyepieceListActivity activity;
    final SavedLocation item;

    ResultCallbackAdapter(EyepieceListActivity activity, SavedLocation item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * The entered value is ignored. The store is opened and closed around this single delete.
     */
    @Override
    public void onValue(String value) {
        activity.dismissDialog();
        LocationStore store = new LocationStore();
        store.open();
        store.delete(item);
        store.close();
        // Locations are reloaded before refreshList so the list no longer shows the deleted entry.
        AppSettings.reloadLocations();
        this.activity.refreshList();
    }
}
