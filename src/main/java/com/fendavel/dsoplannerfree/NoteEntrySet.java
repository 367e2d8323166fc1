/*
 * A LinkedHashSet of NoteEntryHolder objects that keeps insertion order: addWrapped wraps sky
 * objects on the way in and toList unwraps them on the way out.
 */
package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Adds wrapper code around NoteEntryHolder
 */
class NoteEntrySet extends LinkedHashSet
{
    public void addWrapped(Collection c)
    {
        // All holders are built before addAll runs, so if an element is not a SkyObject the
        // ClassCastException leaves the set unchanged.
        Collection wrapped = new ArrayList();

        Iterator iterator = c.iterator();
        while (iterator.hasNext())
        {
            SkyObject o = (SkyObject)iterator.next();
            NoteEntryHolder h = new NoteEntryHolder(o);
            wrapped.add(h);
        }

        addAll(wrapped);
    }

    public List toList()
    {
        List unwrapped = new ArrayList();

        // The set's iteration order is its insertion order, so the returned list holds the entries
        // in the order they were first added.
        Iterator iterator = iterator();
        while (iterator.hasNext())
        {
            NoteEntryHolder h = (NoteEntryHolder)iterator.next();
            unwrapped.add(h.entry);
        }

        return unwrapped;
    }
}
