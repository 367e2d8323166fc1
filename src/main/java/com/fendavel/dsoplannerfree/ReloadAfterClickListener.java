/*
 * For any chosen value, which is ignored, calls deleteAll on a LocationStore opened just before
 * and closed just after, then reloads planet terms and refreshes the owning list.
 */
package com.fendavel.dsoplannerfree;

class ReloadAfterClickListener implements com.fendavel.dsoplannerfree.ValueListener {
    final EyepieceListActivity owner;

    ReloadAfterClickListener(EyepieceListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(String choice) {
        LocationStore db = new LocationStore();
        db.open();
        db.deleteAll();
        db.close();
        AppSettings.loadPlanetTerms();
        this.owner.refresh();
    }
}
