/*
 * Adapts a List to ItemSource by forwarding get and size straight to the stored list, so any later
 * change to that list shows through.
 */
package com.fendavel.dsoplannerfree;

import java.util.List;

class ListItemSource implements ItemSource {
    private List items;

    public ListItemSource(List list) {
        items = list;
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
