package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SubIteratorBridge implements IterableSource {
    final ExportTask2 owner;
    List items;

    /**
     * Copies each entry's inner entry into a new list once, so later changes to owner.activity.items
     * are not seen by iterator2.
     */
    public SubIteratorBridge(ExportTask2 paramExportTask) {
        owner = paramExportTask;
        items = new ArrayList();
        List<ObjectEntry> entries = owner.activity.items;

        Iterator<ObjectEntry> it = entries.iterator();

        while (it.hasNext()) {
            ObjectEntry entry = it.next();
            items.add(entry.entry);
        }
    }

    @Override
    public Iterator iterator2() {
        return items.iterator();
    }
}
