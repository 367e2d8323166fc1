package com.fendavel.dsoplannerfree;

import java.util.Collection;
import java.util.Iterator;

/**
 * Adapts a Collection to IterableSource; each call returns a new iterator over that same
 * collection.
 */
class CollectionIterable implements IterableSource
{
    private Collection collection;

    @Override
    public Iterator iterator2()
    {
        return collection.iterator();
    }

    public CollectionIterable(Collection collection)
    {
        this.collection = collection;
    }
}
