package com.fendavel.dsoplannerfree;

class QueryRunnable implements Runnable
{
        final SearchHandler listener;
        final Object message;

        QueryRunnable(SearchHandler listener, Object message)
        {
                this.listener = listener;
                this.message = message;
        }

        @Override
        public void run()
        {
                // message must be a DataStore, or the cast throws.
                listener.runQuery((DataStore)message);
        }
}
