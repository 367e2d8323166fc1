/*
 * Holds two maps of lists for a SkyView, one of HrStar labels and one of ConnectedLine lines, and
 * invalidates every element in both on request. The accessors and invalidateAll all synchronize on
 * this object, so swapping either map cannot interleave with a pass over it.
 */
package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each map value is an ArrayList of HrStar or ConnectedLine objects. Any other type fails the
 * casts in invalidateAll.
 */
class ListenerRegistry2 {

    Map labelsByKey;
    private Map linesByKey;
    final SkyView view;
    volatile List labelSnapshot;
    volatile List lineSnapshot;

    ListenerRegistry2(SkyView view) {
        this.view = view;
        this.labelsByKey = new HashMap();
        this.linesByKey = new HashMap();
    }

    /**
     * Walks each map's values, casting each value to ArrayList and each element to HrStar or
     * ConnectedLine. An empty map or an empty list does nothing, while a null list value throws
     * NullPointerException.
     */
    public synchronized void invalidateAll() {
        Iterator iterator = labelsByKey.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ArrayList labels = (ArrayList) entry.getValue();
            Iterator labelIterator = labels.iterator();
            while (labelIterator.hasNext()) {
                HrStar label = (HrStar) labelIterator.next();
                label.invalidate();
            }
        }
        Iterator lineIterator = linesByKey.entrySet().iterator();
        while (lineIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) lineIterator.next();
            ArrayList lines = (ArrayList) entry.getValue();
            Iterator aLineIterator = lines.iterator();
            while (aLineIterator.hasNext()) {
                ConnectedLine line = (ConnectedLine) aLineIterator.next();
                line.invalidate();
            }
        }
    }

    /**
     * Returns the live map, not a copy, so the caller's later changes, made outside this lock, are
     * seen by invalidateAll.
     */
    public synchronized Map getLabelsByKey() {
        return labelsByKey;
    }

    public synchronized Map getLinesByKey() {
        return linesByKey;
    }

    /**
     * Swaps only the map reference; the caller's map and its lists are kept and used as they are.
     */
    public synchronized void setLabelsByKey(Map val) {
        labelsByKey = val;
    }

    public synchronized void setLinesByKey(Map val) {
        linesByKey = val;
    }

}
