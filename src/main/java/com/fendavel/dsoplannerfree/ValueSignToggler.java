/*
 * Turns a chosen menu index into a list action. Indexes 0 to 4 sort the item list by a column and
 * flip the sign stored for that column in the owner's visibility map. Indexes 5 to 8 toggle a mark
 * through the owner. Because the sign is flipped, picking the same column again passes the
 * opposite value to sort.
 */
package com.fendavel.dsoplannerfree;

class ValueSignToggler implements ValueListener {
    final ObservationListActivity owner;
    final ItemList listener;

    ValueSignToggler(ObservationListActivity paramActivity, ItemList paramSortableList) {
        owner = paramActivity;
        listener = paramSortableList;
    }

    @Override
    public void onValue(String paramString) {
        // Indexes outside 0 to 8 fall to the default case and do nothing.
        int i = AppSettings.parseClamped(paramString, 0, 0, 20);

        switch (i) {
            case 0:
                // The map must hold an Integer for the key, or unboxing throws. sort gets
                // the old value, not the negated one: a stored 3 becomes -3 while sort
                // receives 3.
                int l = ((Integer) owner.visibilityMap.get(Integer.valueOf(4))).intValue();
                owner.visibilityMap.put(Integer.valueOf(4), Integer.valueOf(-l));
                listener.sort(4, l);
                owner.unregisterLocalReceiver();
                break;

            case 1:
                // Same flip-then-sort pattern as case 0, keyed by column 1; cases 2 and 3 repeat
                // it for their own columns.
                int k = ((Integer) owner.visibilityMap.get(Integer.valueOf(1))).intValue();
                owner.visibilityMap.put(Integer.valueOf(1), Integer.valueOf(-k));
                listener.sort(1, k);
                owner.unregisterLocalReceiver();
                break;

            case 2:
                int j = ((Integer) owner.visibilityMap.get(Integer.valueOf(2))).intValue();
                owner.visibilityMap.put(Integer.valueOf(2), Integer.valueOf(-j));
                listener.sort(2, j);
                owner.unregisterLocalReceiver();
                break;

            case 3:
                int m = ((Integer) owner.visibilityMap.get(Integer.valueOf(3))).intValue();
                owner.visibilityMap.put(Integer.valueOf(3), Integer.valueOf(-m));
                listener.sort(3, m);
                owner.unregisterLocalReceiver();
                break;

            case 4:
                // Index 4 maps to column 5, not 4, because column 4 belongs to index 0.
                int n = ((Integer) owner.visibilityMap.get(Integer.valueOf(5))).intValue();
                owner.visibilityMap.put(Integer.valueOf(5), Integer.valueOf(-n));
                listener.sort(5, n);
                owner.unregisterLocalReceiver();
                break;

            case 5:
                // Mark indexes 5 to 8 map to codes 6, 7, 10 and 8 in that order. These cases leave
                // the visibility map alone and do not call unregisterLocalReceiver.
                owner.toggleMark(listener, 6);
                break;

            case 6:
                owner.toggleMark(listener, 7);
                break;

            case 7:
                owner.toggleMark(listener, 10);
                break;

            case 8:
                owner.toggleMark(listener, 8);
                break;

            default:
                break;
        }
    }
}
