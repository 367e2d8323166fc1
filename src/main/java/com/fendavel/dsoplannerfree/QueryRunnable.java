/*
 * Holds a SearchController and a message so that runQuery can run later on whichever thread
 * executes this Runnable.
 */
package com.fendavel.dsoplannerfree;

class QueryRunnable implements Runnable
{
        final SearchController listener;
        final Object message;

        QueryRunnable(SearchController listener, Object message)
        {
                this.listener = listener;
                this.message = message;
        }

        @Override
        public void run()
        {
                // message must be an ObjectDao, or the cast throws.
                listener.runQuery((ObjectDao)message);
        }
}
