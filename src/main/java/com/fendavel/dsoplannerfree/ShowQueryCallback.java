package com.fendavel.dsoplannerfree;

class ShowQueryCallback implements StringCallback {
    final QueryListActivity owner;

    ShowQueryCallback(QueryListActivity paramQueryListActivity) {
        owner = paramQueryListActivity;
    }

    /**
     * Ignores paramString and dispatches code 17 with the last dialog input.
     */
    @Override
    public void onResult(String paramString) {
        QueryInput query = new QueryInput(InputDialog.getLastInput(), owner.items);
        owner.worker.dispatch(17, query);
    }
}
