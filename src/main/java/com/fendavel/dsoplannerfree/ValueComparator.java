/*
 * Orders sky objects by ascending reference, returning -1, 0 or 1. compare casts both arguments to
 * SkyObject, so any other type throws ClassCastException.
 */
package com.fendavel.dsoplannerfree;

import java.util.Comparator;

class ValueComparator implements Comparator {
    final DsoDatabase2 database;

    ValueComparator(DsoDatabase2 dsoDatabase2) {
        this.database = dsoDatabase2;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareValues((SkyObject) obj, (SkyObject) obj2);
    }

    public int compareValues(SkyObject dsoObject, SkyObject dsoObject2) {
        if (dsoObject.reference < dsoObject2.reference) {
            return -1;
        }
        return dsoObject.reference > dsoObject2.reference ? 1 : 0;
    }
}
