package com.fendavel.dsoplannerfree;

/*
 * class ObjectSearchRunnable - performs a search
 */

class ObjectSearchRunnable implements Runnable
{

    final SessionController session;
    
    ObjectSearchRunnable(SessionController s)
    {
        session = s;
    }

    @Override
    public void run()
    {
        String tag;                 // search session tag
        SearchResultIterable iter;  // search result iterator
        SortableList objSer;        // collects the search results

        // Stop if a search is running or cancelled
        if (session.running)
        {
            // Message code 3 reports why no search started: the busy text while running, otherwise
            // the cancel text.
            session.sendMessage(3, 0, 0, SessionController.busyMessage);
            return;
        }
        else if (session.cancelled)
        {
            session.sendMessage(3, 0, 0, SessionController.exportFileName);
            return;
        }

        // Search and save the results
        QueryListActivity.clearCancel();
        // running is set before results are collected and cleared only after all messages are
        // sent, so overlapping runs are refused.
        session.running = true;
        iter = new SearchResultIterable(session);
        objSer = new ObjectListStore("", SelectableEntry.class);
        objSer.addAll(iter);
        ListenerRegistry.broadcast(AppSettings.applyMapper((Object) session.activity));

        // Reset
        AppSettings.setPref(AppConstants.updateQueryKey, Boolean.valueOf(false), session.activity);
        AppSettings.setPref(AppConstants.savedQueryKey, Boolean.valueOf(false), session.activity);

        // Save the result to make available to other views
        session.sendMessage(4, 0, 0, objSer);
        // Code 4 carried the results; the tag is saved as the last query and announced with code
        // 6.
        tag = session.getSessionTag();
        AppSettings.setPref(AppConstants.KEY_LAST_QUERY, tag, session.activity);
        session.sendMessage(6, 0, 0,
                session.activity.getString(R.string.dso_selection_) + tag);
        session.running = false;
    }

}
