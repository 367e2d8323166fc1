/*
 * Reduces runs of consecutive objects with equal reference values to one chosen object per run.
 * addObject returns null while a run continues. When a different reference arrives, it returns the
 * finished run's choice and starts a new run with the new item. After the last addObject,
 * pickPrimary gives the final run's choice.
 */
package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.List;

class ItemGrouper {

    final DsoDatabase2 owner;
    List items;

    ItemGrouper(DsoDatabase2 native_obj2) {
        owner = native_obj2;
        items = new ArrayList();
    }

    public SkyObject addObject(SkyObject item) {
        SkyObject result = null;
        if (items.size() == 0) {
            items.add(item);
            result = null;
        } else {
            // Only the first buffered item is compared, using ==, so equal references that are not
            // adjacent form separate runs.
            if (item.reference == (((SkyObject) items.get(0)).reference)) {
                items.add(item);
                result = null;
            } else {
                result = pickPrimary();
                items = new ArrayList();
                items.add(item);
            }
        }
        return result;
    }

    public SkyObject pickPrimary() {
        SkyObject result;
        if (items.size() == 0) {
            result = null;
        } else {
            // The lowest catalogNumber below 100000 wins, and the earliest item wins ties: numbers
            // 120, 45, 45 pick index 1. If none is below 100000, the first item is chosen. Every
            // item must be a DeepSkyObject or the cast throws.
            int primaryIndex = -1;
            int smallestError = 100000;
            for (int i = 0; i < items.size(); i++) {
                DeepSkyObject item = (DeepSkyObject) items.get(i);
                if (item.catalogNumber < smallestError) {
                    smallestError = item.catalogNumber;
                    primaryIndex = i;
                }
            }

            if (primaryIndex != -1) {
                result = (SkyObject) items.get(primaryIndex);
            } else {
                result = (SkyObject) items.get(0);
            }
        }
        return result;
    }
}
