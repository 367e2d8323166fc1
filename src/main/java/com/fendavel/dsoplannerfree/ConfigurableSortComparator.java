/*
 * Compares list entries by a sky-object property chosen by an integer key: constellation index,
 * magnitude, apparent size, name, a per-object time range, right ascension, declination, current
 * altitude or type. compare unwraps each SelectableEntry to its SkyObject and dispatches on
 * sortKey. Ties fall back to a fresh comparator on name. Key 8 fixes its latitude and sky time at
 * construction, so one instance ranks a whole list against a single moment.
 */
package com.fendavel.dsoplannerfree;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Map;

/**
 * Orders SelectableEntry items holding a SkyObject by sortKey. sortDirection 1 ascends and -1 descends,
 * and sort name (key 4) breaks most ties.
 */
class ConfigurableSortComparator implements Comparator {

    /**
     * Passed unchanged to every tie-break comparator created during a comparison.
     */
    final ItemList owner;
    private int sortKey;
    private int sortDirection;
    /**
     * latitude and julianDate are filled only when the key is 8. For other keys they stay 0 and
     * are not read.
     */
    private double latitude;
    private double julianDate;
    private Map itemInfoMap;

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be SelectableEntry items whose first field holds a SkyObject, or the
        // casts throw ClassCastException.
        return compareItems((SelectableEntry) o1, (SelectableEntry) o2);
    }

    public ConfigurableSortComparator(ItemList nativeObject, int sortKey, int sortDirection) {
        owner = nativeObject;
        this.sortKey = sortKey;
        this.sortDirection = sortDirection;
        // The current time is read once here, so altitudes computed later in a long sort do not
        // drift while the sort runs.
        if (this.sortKey == 8) {
            latitude = AppSettings.getLatitude();
            julianDate = StringDecoder.computeSiderealTime(StringDecoder.currentCalendar(AppState.getContext()));
        }
    }

    /**
     * The map is read only for key 5. It must hold a TimeRange for every object compared, or the
     * lookup yields null and the comparison throws.
     */
    public ConfigurableSortComparator(ItemList nativeObject, int sortKey, int sortDirection, Map itemInfo) {
        this(nativeObject, sortKey, sortDirection);
        itemInfoMap = itemInfo;
    }

    public int compareItems(SelectableEntry a, SelectableEntry b) {
        return compareObjects((SkyObject) a.first, (SkyObject) b.first);
    }

    private int compareObjects(SkyObject a, SkyObject b) {
        int result;
        switch (sortKey) {
            case 1:
                // The tie-break passes sortDirection, so a descending constellation sort also
                // reverses names within a constellation. The numeric keys below differ: their ties
                // stay in ascending name order.
                if (a.getConstellationIndex() < b.getConstellationIndex()) result = sortDirection * -1;
                else if (a.getConstellationIndex() == b.getConstellationIndex())
                    result = new ConfigurableSortComparator(owner, 4, sortDirection).compareObjects(a, b);
                else result = sortDirection * 1;
                break;
            case 2:
                boolean isNaN1 = Double.isNaN(a.getMagnitude());
                boolean isNaN2 = Double.isNaN(b.getMagnitude());
                // An unknown (NaN) magnitude counts as smaller than any number, so it comes first
                // with sortDirection 1 and last with -1. Two unknowns are ordered by name
                // ascending.
                if (isNaN1 && !isNaN2) result = -sortDirection;
                else if (isNaN1 && isNaN2)
                    result = new ConfigurableSortComparator(owner, 4, 1).compareObjects(a, b);
                else if (!isNaN1 && isNaN2) result = sortDirection;
                else {
                    // Example with sortDirection -1: magnitudes 5.0 and 8.0 give 1, so 8.0 is
                    // listed before 5.0.
                    if (a.getMagnitude() < b.getMagnitude()) result = -1 * sortDirection;
                    else if (a.getMagnitude() == b.getMagnitude())
                        result = new ConfigurableSortComparator(owner, 4, 1).compareObjects(a, b);
                    else result = 1 * sortDirection;
                }
                break;
            case 3:
                // Math.max returns NaN when either axis is NaN, so an object with one unknown axis
                // ranks with the unknown sizes. For example, 10 and NaN arcmin gives NaN.
                double da1 = Math.max(a.getMajorArcmin(), a.getMinorArcmin());
                double da2 = Math.max(b.getMajorArcmin(), b.getMinorArcmin());
                isNaN1 = Double.isNaN(da1);
                isNaN2 = Double.isNaN(da2);
                if (isNaN1 && !isNaN2) result = -sortDirection;
                else if (isNaN1 && isNaN2)
                    result = new ConfigurableSortComparator(owner, 4, 1).compareObjects(a, b);
                else if (!isNaN1 && isNaN2) result = sortDirection;
                else {
                    if (da1 < da2) result = -1 * sortDirection;
                    else if (da1 == da2)
                        result = new ConfigurableSortComparator(owner, 4, 1).compareObjects(a, b);
                    else result = 1 * sortDirection;
                }
                break;
            case 4:
                // String.compareTo orders by UTF-16 code units, so it is case-sensitive and
                // uppercase letters sort before lowercase ones.
                result = a.getName().compareTo(b.getName());
                result *= sortDirection;
                break;
            case 5:
                // Each compared object's TimeRange must be in the map. An object lacking
                // referenceTime is ranked by its altitude at endTime, or at the current moment
                // when endTime is null.
                TimeRange ti1 = (TimeRange) itemInfoMap.get(a);
                TimeRange ti2 = (TimeRange) itemInfoMap.get(b);
                double d1 = 0;
                double d2 = 0;
                if (ti1.referenceTime == null) {
                    d1 = StringDecoder.computeAltitude(StringDecoder.computeSiderealTime(ti1.endTime != null ? ti1.endTime : Calendar.getInstance()), AppSettings.getLatitude(), a.rightAscension, a.declination);
                }
                if (ti2.referenceTime == null) {
                    d2 = StringDecoder.computeAltitude(StringDecoder.computeSiderealTime(ti2.endTime != null ? ti2.endTime : Calendar.getInstance()), AppSettings.getLatitude(), b.rightAscension, b.declination);
                }
                // When neither has a referenceTime and one is above the horizon while the other is
                // below, the higher one goes later for sortDirection 1. Otherwise, including an
                // altitude of exactly 0, names decide.
                if (ti1.referenceTime == null) {
                    if (ti2.referenceTime == null) {
                        if (((d1 > 0) && (d2 > 0))
                                || ((d1 < 0) && (d2 < 0)))
                            result = new ConfigurableSortComparator(owner, 4,
                                    sortDirection).compareObjects(a, b);
                        else if ((d1 > 0) && (d2 < 0))
                            result = 1 * sortDirection;
                        else if ((d1 < 0) && (d2 > 0))
                            result = -1 * sortDirection;
                        else
                            result = new ConfigurableSortComparator(owner, 4,
                                    sortDirection).compareObjects(a, b);
                    } else if (d1 > 0) {
                        // When only a lacks a referenceTime, it goes after b if above the horizon
                        // and before b if at or below it, both scaled by sortDirection.
                        result = 1 * sortDirection;
                    } else {
                        result = -1 * sortDirection;
                    }
                } else if (ti2.referenceTime == null) {
                    if (ti1.referenceTime == null) {
                        if (((d1 > 0) && (d2 > 0))
                                || ((d1 < 0) && (d2 < 0)))
                            result = new ConfigurableSortComparator(owner, 4,
                                    sortDirection).compareObjects(a, b);
                        else if ((d1 > 0) && (d2 < 0))
                            result = 1 * sortDirection;
                        else if ((d1 < 0) && (d2 > 0))
                            result = -1 * sortDirection;
                        else
                            result = new ConfigurableSortComparator(owner, 4,
                                    sortDirection).compareObjects(a, b);
                    } else if (d2 > 0) {
                        // Mirror of the case above, with b as the object lacking a referenceTime.
                        result = -1 * sortDirection;
                    } else {
                        result = 1 * sortDirection;
                    }
                } else {
                    // When both have a referenceTime, the earlier instant comes first for
                    // sortDirection 1. Equal instants fall back to name in the sort's direction.
                    long time1 = ti1.referenceTime.getTimeInMillis();
                    long time2 = ti2.referenceTime.getTimeInMillis();
                    if (time1 < time2)
                        result = -1 * sortDirection;
                    else if (time1 == time2)
                        result = new ConfigurableSortComparator(owner, 4,
                                sortDirection).compareObjects(a, b);
                    else
                        result = 1 * sortDirection;
                }
                break;
            case 6:
                // Right ascension (after normalizeHours) and declination in key 7 compare as plain
                // doubles. Ties go to name ascending.
                d1 = StringDecoder.normalizeHours(a.getRightAscension());
                d2 = StringDecoder.normalizeHours(b.getRightAscension());
                if (d1 < d2) result = -sortDirection;
                else if (d1 == d2)
                    result = new ConfigurableSortComparator(owner, 4, 1).compareObjects(a, b);
                else result = sortDirection;
                break;
            case 7:
                d1 = a.getDeclination();
                d2 = b.getDeclination();
                if (d1 < d2) result = -sortDirection;
                else if (d1 == d2)
                    result = new ConfigurableSortComparator(owner, 4, 1).compareObjects(a, b);
                else result = sortDirection;
                break;
            case 8:
                // Altitudes use the sidereal value and latitude fixed in the constructor, and each
                // comparison recomputes both objects' altitudes.
                d1 = StringDecoder.computeAltitude(julianDate, latitude, a.getRightAscension(), a.getDeclination());
                d2 = StringDecoder.computeAltitude(julianDate, latitude, b.getRightAscension(), b.getDeclination());
                if (d1 < d2) result = -sortDirection;
                else if (d1 == d2)
                    result = new ConfigurableSortComparator(owner, 4, 1).compareObjects(a, b);
                else result = sortDirection;
                break;
            case 10:
                // Types compare as integers, so the order follows the numeric type codes, not
                // their labels.
                if (a.getType() < b.getType()) result = -sortDirection;
                else if (a.getType() == b.getType())
                    result = new ConfigurableSortComparator(owner, 4, 1).compareObjects(a, b);
                else result = sortDirection;
                break;
            default:
                // Keys without a case, such as 9, return -1 for every pair whatever the direction.
                result = -1;
                break;
        }

        return result;
    }
}
