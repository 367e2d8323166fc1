/*
 * Adapts any Collection to IterableSource by returning the stored collection's own iterator, so
 * later changes to that collection show up in later iterations.
 */
package com.fendavel.dsoplannerfree;

import java.util.Collection;
import java.util.Iterator;

public class CollectionIterableSource implements IterableSource
{
    
    @SuppressWarnings("unchecked")
    private Collection items;
    
    public CollectionIterableSource(Collection items)
    {
        this.items = items;
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    public Iterator iterator2()
    {
        return items.iterator();
    }
    
}
