/*
 * Compares list entries by name, constellation, type label, magnitude or apparent size, chosen by
 * sortKey 1 to 5. Each comparison unwraps both SelectableEntry items to their SkyObject. When the
 * chosen property ties, a new comparator on key 1 with direction 1 decides, so equal values stay
 * in ascending name order even in a descending sort.
 */
package com.fendavel.dsoplannerfree;

import java.util.Comparator;

/**
 * Orders SelectableEntry items whose data is a SkyObject. sortDirection multiplies the primary
 * comparison, so 1 sorts ascending and -1 descending.
 */
class SortComparator implements Comparator {

    final QueryListActivity owner;
    private int sortKey;
    private int sortDirection;

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((SelectableEntry) o1, (SelectableEntry) o2);
    }

    public SortComparator(QueryListActivity nativeObject, int sortKey, int sortDirection) {
        owner = nativeObject;
        this.sortKey = sortKey;
        this.sortDirection = sortDirection;
    }

    /**
     * The casts throw ClassCastException if the list holds anything other than SelectableEntry
     * items wrapping a SkyObject.
     */
    public int compareItems(SelectableEntry a, SelectableEntry b) {
        int result;
        switch (sortKey) {
            case 1:
                // String.compareTo is case-sensitive, so uppercase names come before lowercase
                // ones.
                result = ((SkyObject) a.first).getName().compareTo(((SkyObject) b.first).getName());
                result *= sortDirection;
                break;
            case 2:
                int idA = ((SkyObject) a.first).getConstellationIndex();
                int idB = ((SkyObject) b.first).getConstellationIndex();
                // A constellation index of 0 is replaced by one computed from the object's
                // normalized right ascension and declination. This runs anew on each comparison,
                // and the object itself is not updated.
                if (idA == 0) {
                    idA = StringDecoder.computeConstellation(
                            StringDecoder.normalizeHours(((SkyObject) a.first)
                                    .getRightAscension()), ((SkyObject) a.first)
                            .getDeclination());
                }
                if (idB == 0) {
                    idB = StringDecoder.computeConstellation(
                            StringDecoder.normalizeHours(((SkyObject) b.first)
                                    .getRightAscension()), ((SkyObject) b.first)
                            .getDeclination());
                }
                if (idA < idB) {
                    result = -1 * sortDirection;
                } else if (idA == idB) {
                    result = new SortComparator(owner,
                            1, 1).compareItems(a, b);
                } else {
                    result = 1 * sortDirection;
                }
                break;
            case 3:
                // The direction is applied before the zero check. The check still works because a
                // tie stays 0 after scaling, and ties then go to name ascending.
                result = ((SkyObject) a.first).getTypeLabel()
                        .compareTo(((SkyObject) b.first).getTypeLabel());
                result *= sortDirection;
                if (result == 0) {
                    result = new SortComparator(owner,
                            1, 1).compareItems(a, b);
                }
                break;
            case 4:
                boolean isNaN1 = Double
                        .isNaN(((SkyObject) a.first).getMagnitude());
                boolean isNaN2 = Double
                        .isNaN(((SkyObject) b.first).getMagnitude());
                // Unknown (NaN) magnitudes rank below every number, so they come first with
                // sortDirection 1 and last with -1. Example with sortDirection 1: NaN and 3.5 give
                // -1, so the NaN entry leads.
                if (isNaN1 && !isNaN2) {
                    result = -sortDirection;
                } else if (isNaN1 && isNaN2) {
                    result = new SortComparator(owner,
                            1, 1).compareItems(a, b);
                } else if (!isNaN1 && isNaN2) {
                    result = sortDirection;
                } else {
                    if (((SkyObject) a.first).getMagnitude() < ((SkyObject) b.first)
                            .getMagnitude()) {
                        result = -1 * sortDirection;
                    } else if (((SkyObject) a.first).getMagnitude() == ((SkyObject) b.first)
                            .getMagnitude()) {
                        result = new SortComparator(owner,
                                1, 1).compareItems(a, b);
                    } else {
                        result = 1 * sortDirection;
                    }
                }
                break;
            case 5:
                // Size is the larger axis. Math.max yields NaN if either axis is NaN, so one
                // unknown axis makes the whole size unknown and it sorts like an unknown
                // magnitude.
                double da1 = Math.max(((SkyObject) a.first).getMajorArcmin(), ((SkyObject) a.first).getMinorArcmin());
                double da2 = Math.max(((SkyObject) b.first).getMajorArcmin(), ((SkyObject) b.first).getMinorArcmin());
                isNaN1 = Double.isNaN(da1);
                isNaN2 = Double.isNaN(da2);
                if (isNaN1 && !isNaN2) {
                    result = -sortDirection;
                } else if (isNaN1 && isNaN2) {
                    result = new SortComparator(owner,
                            1, 1).compareItems(a, b);
                } else if (!isNaN1 && isNaN2) {
                    result = sortDirection;
                } else {
                    if (da1 < da2) {
                        result = -1 * sortDirection;
                    } else if (da1 == da2) {
                        result = new SortComparator(owner,
                                1, 1).compareItems(a, b);
                    } else {
                        result = 1 * sortDirection;
                    }
                }
                break;
            default:
                // Any other key returns -1 for every pair, whatever the direction.
                return -1;
        }

        return result;
    }
}
