/*
 * Rebuilds the day gallery for the chosen year and the month gallery's current month, then
 * notifies the binder's ChangeListener. The selected day position is kept, clamped to the new
 * length. Unlike the month listener, it never reads or sets the adjusted flag.
 */
package com.fendavel.dsoplannerfree.picker;

import android.view.View;
import android.widget.AdapterView;

class YearSelectListener implements AdapterView.OnItemSelectedListener {

    final int layoutRes;
    final int textViewRes;
    final DatePickerViews views;
    final DatePickerBinder owner;

    YearSelectListener(final DatePickerBinder owner, final DatePickerViews views,
            final int layoutRes, final int textViewRes) {
        this.owner = owner;
        this.views = views;
        this.layoutRes = layoutRes;
        this.textViewRes = textViewRes;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // update number of days
        
		String sYear = String.valueOf(this.views.yearSpinner.getSelectedItem());
		// The year is parsed from the selected item's text, which bindDate fills with plain
		// integers from rangeValues.
		int nYear = Integer.valueOf(sYear).intValue();
		
		int nMonth = this.views.monthSpinner.getSelectedItemPosition();
		// A new adapter resets the day gallery to its first day, so the chosen day is kept.
		int day = this.views.daySpinner.getSelectedItemPosition();
        this.owner.populateGallery(
                ValueLists.dayValues(nYear, nMonth),
                this.views.daySpinner, this.layoutRes, this.textViewRes);
        // Example: the 29th of February (position 28) in a leap year, then a year whose February
        // has 28 days, gives min(28, 27) = 27, the 28th.
        this.views.daySpinner.setSelection(Math.min(day, this.views.daySpinner.getCount() - 1));
        try {
            this.views.daySpinner.getSelectedItem();
        } catch (Exception e) {
            // Falls back to the first day if reading the selection throws.
            this.views.daySpinner.setSelection(0);
        }
        if (this.owner.listener != null) {
            this.owner.listener.onValueChanged();
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
        // do nothing
    }
}
