package com.fendavel.dsoplannerfree;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

class SingleItemIterable
implements ItemSource {
    final DatabaseInitializer owner;
    private Collection items;

    public SingleItemIterable(DatabaseInitializer databaseInitializer, ListItemData listItemData) {
        this.owner = databaseInitializer;
        // Arrays.asList gives a fixed-size list, so the iterator yields exactly this one item,
        // even when it is null.
        this.items = Arrays.asList(listItemData);
    }

    @Override
    public Iterator itemIterator() {
        return this.items.iterator();
    }
}
