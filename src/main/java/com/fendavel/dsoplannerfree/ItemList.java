package com.fendavel.dsoplannerfree;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents a list of objects held as list entries.
 */
public class ItemList implements SortableList {

    /**
     * Error text used when the list has reached its maximum size of 5000 entries.
     */
    private static final String limitErrorText = StringDecoder.decode(":@0G8v8mCv8+cdm[lm[+icBqDmGCmqNcm'GDqmdc@BNct", 45);
    /**
     * Error text used when a data source provides an object that is not a list entry.
     */
    private static final String typeErrorText = StringDecoder.decode("agRxx?aRxO?V&&S&", 26);

    /**
     * List entries.
     */
    protected List items = new ArrayList();
    /**
     * Whether entries read from a data source are sorted before they are added.
     */
    private boolean sortEnabled = false;
    /**
     * Used when the data source is read incrementally to keep track of the position.
     */
    int currentIndex = 1;
    boolean modified = false;
    /**
     * The name of the list.
     */
    private String name;

    /**
     * Create an empty list.
     *
     * @param name The name of the list.
     */
    public ItemList(String name) {
        this.name = name;
    }

    /**
     * Get the number of items in the list.
     *
     * @return See above.
     */
    @Override
    public int size() {
        return items.size();
    }

    /**
     * Add the items of the provided iterable source that are not yet in the list.
     *
     * @param source The iterable source that provides the items to be merged. Its iterator returns elements
     *               of type SkyObject or of type SelectableEntry; other elements are skipped.
     */
    @Override
    public void addAll(IterableSource source) {
        // Collects candidates first, so the list is only changed once the whole source has been
        // scanned.
        Iterator iterator = source.iterator2();
        List newItems = new ArrayList();
        // Keyed by object: if the source yields the same object twice, only the last flag is kept.
        Map newItems2 = new HashMap();
        int counter = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // The cap is checked before each accepted element, so at most 25001 SkyObject or
            // SelectableEntry elements are collected. Other elements do not count towards it.
            if (counter > 25000) {
                break;
            }
            if (next != null && next instanceof SkyObject) {
                SkyObject object = (SkyObject) next;
                newItems.add(object);
                counter++;
            } else {
                if (next != null && next instanceof SelectableEntry) {
                    SelectableEntry entry = (SelectableEntry) next;
                    newItems2.put(entry.first, entry.second);
                    counter++;
                }
            }
        }

        // Drops candidates whose object already appears in the list, compared with equals.
        // Existing entries and their flags are left as they are.
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            SelectableEntry entry = (SelectableEntry) i.next();
            if (newItems.contains(entry.first)) {
                newItems.remove(entry.first);
            }
            if (newItems2.containsKey(entry.first)) {
                newItems2.remove(entry.first);
            }
        }

        // Counting starts at the current size, so the 5000 cap covers the whole list and not only
        // the merged items.
        counter = items.size();
        Iterator itemIterator = newItems.iterator();
        while (itemIterator.hasNext()) {
            SkyObject object = (SkyObject) itemIterator.next();
            if (counter > 5000) {
                break;
            }
            SelectableEntry entry = new SelectableEntry(object, false);
            items.add(entry);
            counter++;
        }

        // Flagged entries are added after the plain objects. Their order among themselves follows
        // HashMap iteration and is not defined.
        itemIterator = ((Set<Map.Entry>) newItems2.entrySet()).iterator();
        while (itemIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) itemIterator.next();
            if (counter > 5000) {
                break;
            }
            SelectableEntry newEntry = new SelectableEntry((SkyObject) entry.getKey(), (Boolean) entry.getValue());
            items.add(newEntry);
            counter++;
        }
    }

    @Override
    public Object get(int position) {
        return items.get(position);
    }

    @Override
    public void remove(int position) {
        items.remove(position);
    }

    @Override
    public void clear() {
        // Replaces the list instead of emptying it, so an iterator obtained earlier keeps walking
        // the old entries.
        items = new ArrayList();
    }

    /**
     * Retrieve the iterator of the list.
     *
     * @return See above.
     */
    @Override
    public Iterator iterator() {
        return items.iterator();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Write the contents of the list to the provided result writer.
     *
     * @param writer Used to write the elements.
     * @return True if the writing completed successfully, false otherwise.
     */
    @Override
    public boolean save(ResultWriter writer) {
        // The name goes on the first line, then one entry per write. On an IOException this
        // closes the writer and returns false.
        boolean success = false;
        try {
            writer.writeLine(this.name);
            for (int i = 0; i < items.size(); i++) {
                SelectableEntry entry = ((SelectableEntry) items.get(i));
                writer.write(entry);
            }
            writer.close();
            success = true;
        } catch (IOException e) {
            try {
                writer.close();
            } catch (IOException e2) {
            }
        }
        return success;
    }

    /**
     * Read in the contents of this list from a data source.
     *
     * @param source The data source used to read the contents.
     * @return An error log with the details of any errors that occurred while reading the contents.
     */
    @Override
    public ErrorLog load(DataSource source) {
        // Entries are gathered here first so they can be sorted and deduplicated before the list
        // is touched.
        ArrayList newItems = new ArrayList();
        ErrorLog errors = null;

        Object read;

        // If readName succeeds but open fails, the name has already changed. The entries stay
        // untouched and the log holds a single code 2 error.
        try {
            this.name = source.readNext();
            source.open();
        } catch (Exception e) {
            errors = new ErrorLog(2, "");
            return errors;
        }
        errors = new ErrorLog();
        // 1-based record position, passed as the column of each StoreError and used in error
        // details.
        int counter = 1;
        while (true) {
            SelectableEntry newItem = null;
            StoreError location = new StoreError();
            location.column = counter;
            try {
                read = source.read(location);
                // The check runs after the read, so record 5001 is read and then treated as the
                // end of input. The loop leaves only through the catch below.
                if (counter > 5000) {
                    throw new EOFException();
                }
            } catch (IOException e) {
                // EOFException is the normal end of input. Any other IOException is logged with
                // code 2 at the current position, but the entries collected so far are still
                // merged.
                if (!(e instanceof EOFException)) {
                    errors.addErrorDetailed(2, "", "", counter);
                }
                try {
                    source.close();
                } catch (IOException e2) {
                }
                if (sortEnabled) {
                    // Sorted by field 4 in direction 1, and only when sortEnabled is set.
                    Collections.sort(newItems, new ConfigurableSortComparator(this, 4, 1));
                }

                // Uses SelectableEntry equals, so entries already in the list are not added twice.
                newItems.removeAll(items);
                counter = items.size();
                Iterator i = newItems.iterator();
                // Adding continues while the running size is at most 5000.
                while (i.hasNext() && counter <= 5000) {
                    SelectableEntry sortedItem = (SelectableEntry) i.next();
                    items.add(sortedItem);
                    ++counter;
                }
                // Entries left over mean the cap was reached; one code 5 error is logged for the
                // rest.
                if (i.hasNext()) {
                    errors.addError(new StoreError(5, limitErrorText));
                }
                break;
            }
            if (read != null && read instanceof SelectableEntry) {
                newItem = (SelectableEntry) read;
                // An entry with a null object is dropped without a log entry.
                if (newItem.first != null) {
                    newItems.add(newItem);
                }
            } else {
                // A non-null value of another type is logged with code 3. A null read logs
                // whatever the source wrote into the location.
                if (read != null) {
                    errors.addErrorDetailed(3, typeErrorText, "", counter);
                } else errors.addError(location);
            }
            ++counter;
        }

        return errors;
    }

    /**
     * Read the next entry from a data source, adding any problems to the provided log.
     */
    public Pair readNext(DataSource source, ErrorLog errors) {
        // Each call reopens the source and rereads its name. The Pair flag is true when
        // reading should stop (open failure, end, I/O error or the 5000 cap) and false otherwise.
        ArrayList temp = new ArrayList();

        Object read;

        try {
            this.name = source.readNext();
            source.open();
        } catch (Exception e) {
            errors.addAll(new ErrorLog(2, ""));
            return new Pair(null, true);
        }

        StoreError location = new StoreError();
        location.column = currentIndex;

        try {
            read = source.read(location);
            if (currentIndex > 5000) {
                return new Pair(null, true);
            }
        } catch (IOException e) {
            if (!(e instanceof EOFException)) {
                errors.addErrorDetailed(2, "", "", currentIndex);
            }
            try {
                source.close();
            } catch (IOException e2) {
            }
            return new Pair(null, true);
        }
        if (read != null && read instanceof SelectableEntry) {
            SelectableEntry entry = (SelectableEntry) read;
            if (entry.first != null) {
                ++currentIndex;
                return new Pair(entry, false);
            } else {
                errors.addError(location);
            }
        } else {
            if (read != null) {
                errors.addErrorDetailed(3, typeErrorText, "", currentIndex);
            } else errors.addError(location);
        }

        ++currentIndex;
        return new Pair(null, false);
    }

    /**
     * Move an entry before another entry.
     *
     * @param moved  The entry to move.
     * @param before The entry to place the moved entry before.
     */
    @Override
    public void moveItem(int first, int second) {
        moveBefore((SelectableEntry) items.get(first), (SelectableEntry) items.get(second));
    }

    public void moveBefore(SelectableEntry moved, SelectableEntry before) {
        // With duplicates, the last matching index is used for each entry.
        int indexa = -1, indexb = -1;
        for (int i = 0; i < items.size(); i++) {
            if (((SelectableEntry) items.get(i)).equals(moved)) {
                indexa = i;
            }
            if (((SelectableEntry) items.get(i)).equals(before)) {
                indexb = i;
            }
        }
        if (indexa != -1 && indexb != -1 && indexa != indexb) {
            // Inserting first shifts the moved entry when it sits after the target. Example:
            // moving C before A in [A,B,C] gives [C,A,B,C]; indexa goes from 2 to 3 and the
            // removal leaves [C,A,B].
            items.add(indexb, moved);
            if (indexa > indexb) {
                ++indexa;
            }
            items.remove(indexa);
        }
    }

    /**
     * Sort the list based on the specified parameters.
     *
     * @param fieldIndex    The field to sort by.
     * @param sortDirection The sort direction.
     */
    public void sort(int fieldIndex, int sortDirection) {
        ConfigurableSortComparator comparator;
        if (fieldIndex != 5) {
            comparator = new ConfigurableSortComparator(this, fieldIndex, sortDirection);
        } else {
            // Field 5 sorts by the rise/set times computed for each object.
            Map moonUp = new HashMap();
            Calendar time = StringDecoder.currentCalendar(AppState.getContext());
            for (SelectableEntry entry : (List<SelectableEntry>) items) {
                TimeRange rs = StringDecoder.computeRiseSet((CelestialPoint) entry.first, time, -0.5667);
                // If the reference time has already passed, the times are recomputed for 86400000
                // ms (24 hours) later.
                if (rs.referenceTime != null && rs.referenceTime.getTimeInMillis() < time.getTimeInMillis()) {
                    Calendar end = Calendar.getInstance();
                    end.setTimeInMillis(time.getTimeInMillis() + 86400000L);
                    rs = StringDecoder.computeRiseSet((CelestialPoint) entry.first, end, -0.5667);
                }
                moonUp.put(entry.first, rs);
            }
            comparator = new ConfigurableSortComparator(this, fieldIndex, sortDirection, moonUp);
        }
        Collections.sort(items, comparator);
    }

    /**
     * Not implemented.
     */
    @Override
    public void sort(Comparator comparator) {
    }
}
