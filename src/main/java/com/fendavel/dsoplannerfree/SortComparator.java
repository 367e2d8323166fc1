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
     * Keys: 1 name, 2 constellation index, 3 type label, 4 magnitude, 5 larger size axis. Ties on
     * keys 2 to 5 fall back to ascending name order whatever sortDirection is.
     */
    public int compareItems(SelectableEntry a, SelectableEntry b) {
        int result;
        switch (sortKey) {
            case 1:
                result = ((SkyObject) a.data).getName().compareTo(((SkyObject) b.data).getName());
                result *= sortDirection;
                break;
            case 2:
                int idA = ((SkyObject) a.data).getConstellationIndex();
                int idB = ((SkyObject) b.data).getConstellationIndex();
                // An index of 0 counts as unset. The constellation is then found from the
                // coordinates, with right ascension passed through toDegrees first.
                if (idA == 0) {
                    idA = StringDecoder.computeConstellation(
                            StringDecoder.normalizeHours(((SkyObject) a.data)
                                    .getRa()), ((SkyObject) a.data)
                            .getDec());
                }
                if (idB == 0) {
                    idB = StringDecoder.computeConstellation(
                            StringDecoder.normalizeHours(((SkyObject) b.data)
                                    .getRa()), ((SkyObject) b.data)
                            .getDec());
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
                result = ((SkyObject) a.data).getTypeLabel()
                        .compareTo(((SkyObject) b.data).getTypeLabel());
                result *= sortDirection;
                if (result == 0) {
                    result = new SortComparator(owner,
                            1, 1).compareItems(a, b);
                }
                break;
            case 4:
                boolean isNaN1 = Double
                        .isNaN(((SkyObject) a.data).getMagnitude());
                boolean isNaN2 = Double
                        .isNaN(((SkyObject) b.data).getMagnitude());
                // A NaN magnitude sorts before every real value when ascending and after them when
                // descending. Two NaNs are ordered by name.
                if (isNaN1 && !isNaN2) {
                    result = -sortDirection;
                } else if (isNaN1 && isNaN2) {
                    result = new SortComparator(owner,
                            1, 1).compareItems(a, b);
                } else if (!isNaN1 && isNaN2) {
                    result = sortDirection;
                } else {
                    if (((SkyObject) a.data).getMagnitude() < ((SkyObject) b.data)
                            .getMagnitude()) {
                        result = -1 * sortDirection;
                    } else if (((SkyObject) a.data).getMagnitude() == ((SkyObject) b.data)
                            .getMagnitude()) {
                        result = new SortComparator(owner,
                                1, 1).compareItems(a, b);
                    } else {
                        result = 1 * sortDirection;
                    }
                }
                break;
            case 5:
                // Math.max returns NaN if either axis is NaN, so one unknown axis makes the whole
                // size unknown.
                double da1 = Math.max(((SkyObject) a.data).getSizeA(), ((SkyObject) a.data).getSizeB());
                double da2 = Math.max(((SkyObject) b.data).getSizeA(), ((SkyObject) b.data).getSizeB());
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
                // Any other key returns -1 for every pair, and sortDirection is not applied.
                return -1;
        }

        return result;
    }
}
