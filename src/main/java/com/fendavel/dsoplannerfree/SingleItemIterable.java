/*
 * Exposes one CustomField as an IterableSource by wrapping it in a fixed-size one-element list;
 * each iterator2 call returns a new iterator over it.
 */
package com.fendavel.dsoplannerfree;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

class SingleItemIterable
implements IterableSource {
    final DatabaseInitializer owner;
    private Collection items;

    public SingleItemIterable(DatabaseInitializer databaseInitializer, CustomField listItemData) {
        this.owner = databaseInitializer;
        // With a single non-array argument, Arrays.asList yields a one-element list even when that
        // argument is null.
        this.items = Arrays.asList(listItemData);
    }

    @Override
    public Iterator iterator2() {
        return this.items.iterator();
    }
}
