/*
 * When run, searches catalogs for the query and posts the combined results to host.resultHandler
 * as a List in message.obj. It first looks up the subtype that CatalogQuery derives from the text
 * with spaces removed. It then always adds lookups for subtypes 60, 70, 71, 67 and 66.
 */
package com.fendavel.dsoplannerfree;

import android.os.Message;

import java.util.Locale;

class SearchTask implements Runnable
{
    
    final SearchActivity host;
    final String query;
    
    SearchTask(SearchActivity aa, String s)
    {
        host = aa;
        query = s;
    }
    
    @Override
    public  void run()
    {
        int subType = CatalogQuery.typeFromName(query.replace(" ", ""));
        // Message.obtain takes a message from the shared pool instead of allocating one.
        Message message = Message.obtain();
        
        NoteEntrySet results = new NoteEntrySet();
        

        if (subType == 31 && query.replace(" ", "").toUpperCase(Locale.US).startsWith(SearchActivity.asteroidPrefix))
        {
            // replace removes every occurrence of the prefix from the upper-cased text, not only a
            // leading one.
            results.addWrapped(host.loadResults(subType, query.replace(" ", "").toUpperCase(Locale.US).replace(SearchActivity.asteroidPrefix, "")));
        }
        else
        {
            results.addWrapped(host.loadResults(subType, query.replace(" ", "")));
        }        
        // At this point size counts only the first lookup's results.
        if (subType == 64 && results.size() != 0)
        {
            host.requeryPending = true;
        }
        
        // Subtype 60 is looked up twice: once with spaces removed and once with the text as typed.
        results.addWrapped(host.loadResults(60, query.replace(" ", "")));
        results.addWrapped(host.loadResults(60, query));
        results.addWrapped(host.loadResults(70, query.replace(" ", "")));
        results.addWrapped(host.loadResults(71, query.replace(" ", "")));
        results.addWrapped(host.loadResults(67, query.replace(" ", "")));
        results.addWrapped(host.loadResults(66, query.replace(" ", "")));
        
        message.obj = results.toList();
        host.resultHandler.sendMessage(message);
        
    }
    
}
