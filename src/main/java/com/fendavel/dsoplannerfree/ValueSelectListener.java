/*
 * Turns a chosen index string into a field value. A valid index stores values[index] in the owner
 * activity's selectedValues slot for owner.fieldIndex, then posts an UpdateRunnable to that
 * activity's handler.
 */
package com.fendavel.dsoplannerfree;

class ValueSelectListener implements ValueListener {
    final FieldSelectorClickListener owner;
    final String[] values;

    ValueSelectListener(FieldSelectorClickListener valueOwner, String[] vals) {
        this.owner = valueOwner;
        this.values = vals;
    }

    public void onValue(String str) {
        int index = AppSettings.parseClamped(str, -1, -1, Integer.MAX_VALUE);
        // Any index outside the array leaves the selection unchanged and posts nothing.
        if (index < 0 || index >= this.values.length) {
            return;
        }
        owner.activity.selectedValues[owner.fieldIndex] = this.values[index];
        owner.activity.handler.post(new UpdateRunnable(this));
    }
}
