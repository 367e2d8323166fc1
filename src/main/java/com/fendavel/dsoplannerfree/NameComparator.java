/*
 * Orders SkyObjects by String.compareTo on their subtypeName values, which is case-sensitive.
 */
package com.fendavel.dsoplannerfree;

import java.util.Comparator;

class NameComparator
implements Comparator {
    final ObjectDetailActivity owner;

    NameComparator(ObjectDetailActivity objectDetailActivity) {
        this.owner = objectDetailActivity;
    }

    @Override
    public int compare(Object object, Object object2) {
        // Elements that are not SkyObject throw ClassCastException here.
        return this.compareNames((SkyObject)object, (SkyObject)object2);
    }

    public int compareNames(SkyObject first, SkyObject second) {
        return first.subtypeName().compareTo(second.subtypeName());
    }
}
