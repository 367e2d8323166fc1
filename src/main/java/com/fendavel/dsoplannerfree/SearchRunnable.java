/*
 * Runs a name search and posts the matches to the activity. It gathers candidate names into a set,
 * from the query with and without spaces, from prefix matches and decoded names for longer unnamed
 * queries, and from the activity's targetObject; then it loads catalog results for each name and
 * merges them in a NoteEntrySet. When nothing is found it may fall back to a single object looked
 * up by number, and the final list goes to resultHandler as msg.obj.
 */
package com.fendavel.dsoplannerfree;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class SearchRunnable implements Runnable {
    final SearchActivity activity;
    final String query;
    final int limit;

    SearchRunnable(SearchActivity activity, String aQuery, int limit) {
        this.activity = activity;
        this.query = aQuery;
        this.limit = limit;
    }

    @Override
    public void run() {

        // A HashSet, so a name produced by several sources is searched only once.
        Set<String> aliases = new HashSet<>();
        aliases.addAll(CrossNameDatabase.queryNames(query.replace(" ", ""),
                activity));

        aliases.addAll(CrossNameDatabase.queryNames(query, activity));

        if (CatalogQuery.isNotNamedObject(query)) {
            // Prefix matches and decoded names are added only for queries that are not named
            // objects and are at least 4 characters long; a 3-character query skips them.
            if (query.length() >= 4) {
                aliases.addAll(CrossNameDatabase.queryNamesByPrefix(query, activity));
                aliases.addAll(StringDecoder.decodeNames(query));
            }
        }
        if (activity.targetObject != null) {
            if (activity.targetObject instanceof DeepSkyObject) {
                DeepSkyObject obj = (DeepSkyObject) activity.targetObject;

                aliases.add(obj.getName());
                aliases.addAll(CrossNameDatabase.queryNames(obj.
                        getDisplayName(), activity));
            } else {
                String label = activity.targetObject.getName();
                aliases.add(label);
                String designation = activity.targetObject.getLabel();
                aliases.add(designation);
                aliases.addAll(CrossNameDatabase.queryNames(label, activity));
                // The designation is queried separately only when it differs from the name,
                // avoiding a repeated lookup.
                if (!label.equals(designation)) {
                    aliases.addAll(CrossNameDatabase.queryNames(designation,
                            activity));
                }
            }
        }

        List results = new ArrayList<>();
        NoteEntrySet ll = new NoteEntrySet();
        int tycId = -1;
        boolean isFoundByNumber = false;

        for (String item : aliases) {
            int type = CatalogQuery.typeFromName(item);
            // Type 31 names are loaded only when, with spaces removed and upper-cased, they start
            // with asteroidPrefix; the prefix is stripped before loading and other type 31 names
            // are skipped.
            if (type == 31) {
                if (item.replace(" ", "").toUpperCase(Locale.US)
                        .startsWith(SearchActivity.asteroidPrefix)) {
                    ll.addWrapped(activity.loadResults(type, item
                                    .replace(" ", "")
                                    .toUpperCase(Locale.US)
                                    .replace(
                                            SearchActivity.asteroidPrefix,
                                            "")));
                }

            } else {
                if (type == 64) {
                    // Type 64 names mark a number search; tycId is taken from the text after
                    // numberPrefix through AppSettings.parseClamped and stays -1 until such a name
                    // is seen.
                    isFoundByNumber = true;
                    tycId = AppSettings.parseClamped(item.
                                    replace(SearchActivity.numberPrefix, ""), -1, -1,
                            Integer.MAX_VALUE);

                }
                ll.addWrapped(activity.loadResults(type, item));

                // Every name outside type 31 is also tried against the fixed types 60, 69 and 70
                // besides its own type.
                ll.addWrapped(activity
                        .loadResults(
                                60, item));

                ll.addWrapped(activity
                        .loadResults(
                                69, item));
                ll.addWrapped(activity
                        .loadResults(
                                70,
                                item));
            }
        }

        results.addAll(ll.toList());
        // && binds tighter than ||, so the fallback runs on an empty result either when a limit is
        // set and no requery is pending, or when a number search produced a tycId. A set limit
        // wins over tycId: limit 5 and tycId 1234 look up id 5, while limit -1 and tycId 1234 look
        // up 1234.
        if (limit != -1 && results.size() == 0 && !activity.requeryPending
                || results.size() == 0 && isFoundByNumber && tycId != -1) {
            int requestId = tycId;
            if (limit != -1) {
                requestId = limit;
            }
            if (requestId != -1) {
                SkyObject obj = SearchActivity.findById(requestId);

                // A null from findById leaves the result list empty.
                if (obj != null) {
                    results.add(obj);
                }
            }
        }

        // Message.obtain reuses a pooled message; the list is sent even when empty.
        Message msg = Message.obtain();
        msg.obj = results;
        activity.resultHandler.sendMessage(msg);
    }
}
