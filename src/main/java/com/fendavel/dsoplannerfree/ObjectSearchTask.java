/*
 * Searches the catalog for one query on a background thread and posts the outcome to the search
 * activity's resultHandler. A constellation name, matched exactly or by prefix, ends the search at
 * once with one message that carries an IndexedItem and arg1 set to 3. Otherwise SAO and TYC
 * identifiers, a general search and a direct object lookup each add matches to one list, which is
 * sent as the message object.
 */
package com.fendavel.dsoplannerfree;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Task that runs in the background to search the object catalog. It collects matching objects
 * and sends a message to the activity with the result.
 */
class ObjectSearchTask implements Runnable
{
    final SearchActivity activity;
    final String query;

    ObjectSearchTask( SearchActivity activity, String query )
    {
        this.activity = activity;
        this.query = query;
    }

    /**
     * Search the catalog for the specified target.
     */
    @Override
    public void run()
    {
        int i;
        List results = new ArrayList();
        // Both constellation loops start at index 1, so entry 0 of each name array is never
        // matched.
        for (i = 1; i < AppConstants.constellationNames.length; i++)
        {
            if (AppConstants.constellationNames[i].equalsIgnoreCase(query))
            {
                Message message = Message.obtain();
                message.obj = new IndexedItem(activity, i);

                message.arg1 = 3;
                activity.resultHandler.sendMessage(message);
                return;
            }
        }

        // Prefix matching runs only for queries of three or more characters, with both sides
        // upper-cased in the US locale.
        if (query.length() >= 3)
        {
            for (i = 1; i < AppConstants.CONSTELLATION_NAMES.length; i++)
            {
                if (AppConstants.CONSTELLATION_NAMES[i].toUpperCase(Locale.US).startsWith(query.toUpperCase(Locale.US)))
                {
                    Message message = Message.obtain();
                    message.obj = new IndexedItem(activity, i);

                    message.arg1 = 3;
                    activity.resultHandler.sendMessage(message);
                    return;
                }
            }
        }

        // Accepts forms such as "SAO 12345" or "sao12345": after upper-casing, the prefix and the
        // spaces are stripped and the rest is parsed as an int.
        if (query.toUpperCase().matches("SAO[ ]*[0-9]+"))
        {
            try
            {
                int number = Integer.parseInt(query.toUpperCase().replace("SAO", "").replace(" ", ""));

                SkyObject object = CatalogIdFormatter.findBySaoNumber( number, activity.getApplicationContext() );
                if (object != null)
                {
                    results.add(object);
                }
            }
            catch (NumberFormatException e)
            {
                // The number does not fit in an int, so no catalog entry can match it.
            }
        }
        // Spaces are removed before the TYC check, so "TYC 1-2-3" and "tyc1-2-3" both match the
        // three hyphen-separated numbers.
        String text = query.replace(" ", "").toUpperCase(Locale.US);
        if (text.matches("TYC[0-9]+[\\-][0-9]+[\\-][0-9]+"))
        {
            SkyObject object = SearchActivity.findByTycId(text, activity.getApplicationContext());
            if (object != null)
            {
                results.add(object);
            }
        }

        results.addAll(SearchActivity.searchAll(query, activity.getApplicationContext()));

        // A SkyObject found by direct lookup is also stored as the activity's targetObject, and
        // this write happens from the background thread.
        CelestialPoint object = ObjectDetailActivity.findObject( query.replace(" ",""), activity );
        if (object instanceof SkyObject)
        {
            results.add( (SkyObject)object );
            activity.targetObject = (SkyObject)object;
        }

        Message message = Message.obtain();
        message.obj = results;
        activity.resultHandler.sendMessage(message );
    }
}
