/*
 * Ignores the value it receives and sends event 17 to the owner's worker, with the dialog's last
 * input paired with the owner's items.
 */
package com.fendavel.dsoplannerfree;

class ShowQueryCallback implements ValueListener {
    final QueryListActivity owner;

    ShowQueryCallback(QueryListActivity paramQueryListActivity) {
        owner = paramQueryListActivity;
    }

    @Override
    public void onValue(String paramString) {
        Pair query = new Pair(InputDialog.getLastInput(), owner.items);
        owner.worker.handleEvent(17, query);
    }
}
