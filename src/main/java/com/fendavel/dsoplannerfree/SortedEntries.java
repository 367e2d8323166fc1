/*
 * Loads all records from ObjectDatabase2, sorts them, and places the records whose upper-cased
 * name starts with MiniLauncherActivity.shortKey at the front. iterator2 walks the resulting list.
 */
package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class SortedEntries implements IterableSource {
    List entries = new ArrayList();

    public SortedEntries() {
        ObjectDatabase2 database = new ObjectDatabase2();
        database.open();
        entries = database.getAll();
        database.close();
        List prioritized = new ArrayList();
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            ComparableRecord entry = (ComparableRecord) iterator.next();
            if (entry.name.toUpperCase().startsWith(MiniLauncherActivity.shortKey)) {
                prioritized.add(entry);
                // Removing through the iterator avoids ConcurrentModificationException while the
                // list is being walked.
                iterator.remove();
            }
        }
        // The sort needs the records to be Comparable; the matching records are not sorted.
        Collections.sort(entries);
        // matching entries are put back at the front
        Iterator it = prioritized.iterator();
        while (it.hasNext()) {
            // Inserting each match at index 0 reverses their load order: matches A then B end up
            // as B, A, followed by the sorted rest.
            entries.add(0, (ComparableRecord) it.next());
        }
    }

    @Override
    public Iterator iterator2() {
        return entries.iterator();
    }
}
