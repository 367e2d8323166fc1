package com.fendavel.dsoplannerfree;

class HandlerPostCallback implements ValueListener
{
    final SearchClickListener owner;

    /**
     * Instantiates a new handler post callback.
     *
     * @param owner
     *            the search click listener
     */
    HandlerPostCallback(SearchClickListener owner)
    {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.fendavel.dsoplannerfree.ValueListener#onChoice(java.lang.String)
     */
    @Override
    public void onValue(String query)
    {
        // The query is stored before posting, so the posted runnable sees it when it runs later on
        // the handler's thread.
        owner.activity.filterText = query;
        owner.activity.handler.post(new DelayedRefreshRunnable(this));
    }
}
