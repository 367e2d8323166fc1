/*
 * Named list of items with optional run-time type checking through itemType, with most methods
 * synchronized. load reads a name line followed by items from a DataSource, numbers them from 1,
 * records unreadable or mistyped ones in an ErrorLog and appends only items not already present.
 * save writes the name and the CacheSource items to a ResultWriter. castItem does the type check
 * and unwraps ObjectEntry wrappers once markDirty has been called.
 */
package com.fendavel.dsoplannerfree;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ObjectListStore implements SortableList {
    /**
     * Message text logged with code 3 when a loaded item fails the type cast.
     */
    private static final String CAST_ERROR_TEXT = StringDecoder.decode("|Y ww-| w=-4RRlR", 4);
    protected String name;
    protected List items = new ArrayList();
    /**
     * When null, items are stored as they are read, with no cast.
     */
    protected Class itemType;
    /**
     * Once set, castItem casts an ObjectEntry's entry instead of the wrapper; nothing in this
     * class clears it.
     */
    private boolean dirty = false;

    public ObjectListStore(String str, Class cls) {
        this.name = str;
        this.itemType = cls;
    }

    @Override // com.fendavel.dsoplannerfree.SortableList
    public int size() {
        return this.items.size();
    }

    public void markDirty() {
        this.dirty = true;
    }

    public String toString() {
        String str = "";
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            str = str + it.next() + "\n";
        }
        return str;
    }

    @Override // com.fendavel.dsoplannerfree.SortableList
    public synchronized void addAll(IterableSource iterableSource) {
        Iterator it = iterableSource.iterator2();
        while (it.hasNext()) {
            if (this.itemType != null) {
                try {
                    this.items.add(castItem(it.next()));
                } catch (ClassCastException e) {
                }
            } else {
                this.items.add(it.next());
            }
        }
    }

    @Override // com.fendavel.dsoplannerfree.SortableList
    public synchronized Object get(int i) {
        // An index past the end returns null instead of throwing, but a negative index still
        // throws.
        return i >= this.items.size() ? null : this.items.get(i);
    }

    public synchronized void set(int i, Object obj) {
        this.items.set(i, obj);
    }

    @Override // com.fendavel.dsoplannerfree.SortableList
    public synchronized void remove(int i) {
        this.items.remove(i);
    }

    @Override // com.fendavel.dsoplannerfree.SortableList
    public synchronized void clear() {
        // Assigns a new list, so iterators handed out earlier keep walking the old contents.
        this.items = new ArrayList();
    }

    @Override // com.fendavel.dsoplannerfree.SortableList
    public synchronized Iterator iterator() {
        return this.items.iterator();
    }

    @Override // com.fendavel.dsoplannerfree.SortableList
    public synchronized String getName() {
        return this.name;
    }

    @Override // com.fendavel.dsoplannerfree.SortableList
    public synchronized void setName(String str) {
        this.name = str;
    }

    @Override // com.fendavel.dsoplannerfree.SortableList
    public synchronized boolean save(ResultWriter resultWriter) {
        try {
            resultWriter.reset();
            resultWriter.writeLine(this.name);
            for (Object obj : this.items) {
                if (obj instanceof CacheSource) {
                    resultWriter.write((CacheSource) obj);
                }
            }
            resultWriter.close();
        } catch (Exception unused) {
            return false;
        }
        return true;
    }

    @Override // com.fendavel.dsoplannerfree.SortableList
    public void moveItem(int i, int i2) {
    }

    @Override // com.fendavel.dsoplannerfree.SortableList
    public void sort(Comparator comparator) {
        // Any exception from the comparator is swallowed and the call returns normally.
        try {
            Collections.sort(this.items, comparator);
        } catch (Exception e) {
        }
    }

    @Override // com.fendavel.dsoplannerfree.SortableList
    public synchronized ErrorLog load(DataSource cacheRequest) {
        ArrayList arrayList = new ArrayList();
        try {
            this.name = cacheRequest.readNext();
            ErrorLog errorLog = new ErrorLog();
            int i = 1;
            while (true) {
                try {
                    StoreError sourceLocation = new StoreError();
                    sourceLocation.column = i;
                    Object readItem = cacheRequest.read(sourceLocation);
                    if (readItem == null) {
                        // The number advances past the failed item too.
                        errorLog.addError(sourceLocation);
                        i++;
                        continue;
                    }
                    if (this.itemType != null) {
                        try {
                            Object castItem = castItem(readItem);
                            // A cast that yields null, such as an unwrapped null entry, is skipped
                            // without logging an error.
                            if (castItem != null) {
                                arrayList.add(castItem);
                            }
                        } catch (ClassCastException e) {
                            errorLog.addErrorDetailed(3, CAST_ERROR_TEXT, "", i);
                        }
                    } else {
                        arrayList.add(readItem);
                    }
                    i++;
                } catch (IOException e2) {
                    if (!(e2 instanceof EOFException)) {
                        errorLog.addErrorDetailed(2, "", "", i);
                    }
                    cacheRequest.close();
                    arrayList.removeAll(this.items);
                    this.items.addAll(arrayList);
                    return errorLog;
                }
            }
        } catch (IOException e4) {
            try {
                cacheRequest.close();
            } catch (IOException e5) {
            }
            return new ErrorLog(2, "");
        }
    }

    protected Object castItem(Object obj) {
        // Class.cast throws ClassCastException on a type mismatch and lets null through.
        Object obj2 = (!this.dirty || !(obj instanceof ObjectEntry)) ? obj : ((ObjectEntry) obj).entry;
        return this.itemType.cast(obj2);
    }
}
